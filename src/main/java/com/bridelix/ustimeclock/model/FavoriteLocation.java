/*
 * Parcelable value object for one location: name and nickname, country, a date string, time zone
 * and location ids, DST and raw offsets kept as strings, a status, and coordinates. The same
 * fields are flattened into MyLocations rows under the "clg" prefix. writeToParcel and the Parcel
 * constructor must handle the fields in the same order (id, name, nickName, country, dateString,
 * timeZone, locationId, dstOffset, rawOffset, status, latitude, longitude), and CREATOR rebuilds
 * instances through that constructor.
 */
package com.bridelix.ustimeclock.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FavoriteLocation implements Parcelable {

    public static String FAVORITE_LOCATION = "favorite_location";
    /**
     * Needed for Parcelable: createFromParcel defers to the Parcel constructor, and newArray only
     * allocates an array of nulls.
     */
    public static final Parcelable.Creator<FavoriteLocation> CREATOR = new Parcelable.Creator<FavoriteLocation>() {
        @Override
        public FavoriteLocation createFromParcel(Parcel source) {
            return new FavoriteLocation(source);
        }

        @Override
        public FavoriteLocation[] newArray(int size) {
            return new FavoriteLocation[size];
        }
    };
    /* Name of the location.
     * Country of the location.
     * TimeZone of the location as id string.
     * LocationId of the location as id string.
     * Latitude of the location.
     * Longitude of the location.
     */
    private String name, nickName, country, dateString,
            timeZone, id, locationId, dstOffset,
            rawOffset, status;
    /**
     * Primitive doubles, so an unset location reads as 0.0, 0.0 and never as null.
     */
    private double latitude, longitude;

    /**
     * Only nickName gets a default, so it starts as an empty string while every other string field
     * stays null.
     */
    public FavoriteLocation() {
        this.nickName = "";
    }

    /**
     * The coordinates are not parameters, so an object built this way keeps latitude and longitude
     * at 0.0 until the setters are called.
     */
    public FavoriteLocation(String name, String nickName, String country, String dateString,
                            String timeZone, String id, String locationId,
                            String dstOffset, String rawOffset, String status) {

        this.name = name;
        this.nickName = nickName;
        this.country = country;
        this.dateString = dateString;
        this.timeZone = timeZone;
        this.id = id;
        this.locationId = locationId;
        this.dstOffset = dstOffset;
        this.rawOffset = rawOffset;
        this.status = status;
    }

    /**
     * Must read in exactly the order writeToParcel writes; swapping the first two reads, for
     * example, would give id and name each other's values.
     */
    protected FavoriteLocation(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.nickName = in.readString();
        this.country = in.readString();
        this.dateString = in.readString();
        this.timeZone = in.readString();
        this.locationId = in.readString();
        this.dstOffset = in.readString();
        this.rawOffset = in.readString();
        this.status = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public String getDstOffset() {
        return dstOffset;
    }

    public void setDstOffset(String dstOffset) {
        this.dstOffset = dstOffset;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRawOffset() {
        return rawOffset;
    }

    public void setRawOffset(String rawOffset) {
        this.rawOffset = rawOffset;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id goes first here even though the ten-argument constructor takes name first; only this
        // order and the Parcel constructor's order have to agree.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.nickName);
        dest.writeString(this.country);
        dest.writeString(this.dateString);
        dest.writeString(this.timeZone);
        dest.writeString(this.locationId);
        dest.writeString(this.dstOffset);
        dest.writeString(this.rawOffset);
        dest.writeString(this.status);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }
}

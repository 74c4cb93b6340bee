// Stand-in for Places SDK's Place: a name, coordinates and address components, carried in an
// intent as a Parcelable.
package com.google.android.libraries.places.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Place implements Parcelable {

    private final String name;
    private final LatLng latLng;
    private final AddressComponents addressComponents;

    /**
     * A public constructor here; the SDK's Place is abstract and built with Place.builder().
     */
    public Place(String name, LatLng latLng, AddressComponents addressComponents) {
        this.name = name;
        this.latLng = latLng;
        this.addressComponents = addressComponents;
    }

    public String getName() {
        return name;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public AddressComponents getAddressComponents() {
        return addressComponents;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the name, coordinates and address components cross the parcel; the SDK's Place
        // carries all of its fields.
        dest.writeString(name);
        dest.writeInt(latLng == null ? 0 : 1);
        if (latLng != null) {
            dest.writeDouble(latLng.latitude);
            dest.writeDouble(latLng.longitude);
        }
        dest.writeInt(addressComponents == null ? -1 : addressComponents.asList().size());
        if (addressComponents != null) {
            for (AddressComponent component : addressComponents.asList()) {
                dest.writeString(component.getShortName());
                dest.writeStringList(component.getTypes());
            }
        }
    }

    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel in) {
            String name = in.readString();
            LatLng latLng = in.readInt() == 0 ? null : new LatLng(in.readDouble(), in.readDouble());
            int count = in.readInt();
            AddressComponents components = null;
            if (count >= 0) {
                List<AddressComponent> list = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    String shortName = in.readString();
                    list.add(new AddressComponent(shortName, in.createStringArrayList()));
                }
                components = new AddressComponents(list);
            }
            return new Place(name, latLng, components);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };
}

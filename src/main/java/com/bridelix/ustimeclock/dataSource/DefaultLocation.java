/*
 * Builds a new list of six fixed US time-zone locations, from Hawaii to Eastern, each a
 * FavoriteLocation with a name, an empty nickname, a string id from "1" to "6", country "USA", a
 * "US/" zone ID and a pair of coordinates. New objects and a new list are made on every call, so a
 * caller can change them without affecting later calls.
 */
package com.bridelix.ustimeclock.dataSource;

import com.bridelix.ustimeclock.model.FavoriteLocation;

import java.util.ArrayList;
import java.util.List;

public abstract class DefaultLocation {

    /**
     * Fills only name, nickname, id, country, locationId, latitude and longitude; the date string,
     * time zone, offsets and status are left as the FavoriteLocation constructor sets them.
     */
    public static List<FavoriteLocation> get() {

        //Hawaii
        FavoriteLocation favoriteLocation = new FavoriteLocation();
        favoriteLocation.setName("Hawaii");
        // The nickname is an empty string rather than null, so the insert binds it as text and
        // does not store NULL.
        favoriteLocation.setNickName("");
        // Ids are strings and run from "1" to "6" in list order; they are what the clgid column
        // holds once these locations are inserted.
        favoriteLocation.setId("1");
        favoriteLocation.setCountry("USA");
        // The locationId is a tz database style zone ID, and each of the six locations uses a
        // different one.
        favoriteLocation.setLocationId("US/Hawaii");
        // Coordinates are decimal degrees; a negative longitude lies west of Greenwich.
        favoriteLocation.setLatitude(19.8967662);
        favoriteLocation.setLongitude(-155.58278180000002);

        //Alaska
        FavoriteLocation favoriteLocation1 = new FavoriteLocation();
        favoriteLocation1.setName("Alaska");
        favoriteLocation1.setNickName("");
        favoriteLocation1.setId("2");
        favoriteLocation1.setCountry("USA");
        favoriteLocation1.setLocationId("US/Alaska");
        favoriteLocation1.setLatitude(64.2008413);
        favoriteLocation1.setLongitude(-149.4936733);


        //Pacific
        FavoriteLocation favoriteLocation2 = new FavoriteLocation();
        favoriteLocation2.setName("Pacific");
        favoriteLocation2.setNickName("");
        favoriteLocation2.setId("3");
        favoriteLocation2.setCountry("USA");
        favoriteLocation2.setLocationId("US/Pacific");
        favoriteLocation2.setLatitude(36.778261);
        favoriteLocation2.setLongitude(-119.41793239999998);


        //Mountain
        FavoriteLocation favoriteLocation3 = new FavoriteLocation();
        favoriteLocation3.setName("Mountain");
        favoriteLocation3.setNickName("");
        favoriteLocation3.setId("4");
        favoriteLocation3.setCountry("USA");
        favoriteLocation3.setLocationId("US/Mountain");
        favoriteLocation3.setLatitude(39.7392358);
        favoriteLocation3.setLongitude(-104.990251);


        //Central
        FavoriteLocation favoriteLocation4 = new FavoriteLocation();
        favoriteLocation4.setName("Central");
        favoriteLocation4.setNickName("");
        favoriteLocation4.setId("5");
        favoriteLocation4.setCountry("USA");
        favoriteLocation4.setLocationId("US/Central");
        favoriteLocation4.setLatitude(30.9842977);
        favoriteLocation4.setLongitude(-91.96233269999999);

        //Eastern
        FavoriteLocation favoriteLocation5 = new FavoriteLocation();
        favoriteLocation5.setName("Eastern");
        favoriteLocation5.setNickName("");
        favoriteLocation5.setId("6");
        favoriteLocation5.setCountry("USA");
        favoriteLocation5.setLocationId("US/Eastern");
        favoriteLocation5.setLatitude(40.741895);
        favoriteLocation5.setLongitude(-73.989308);

        // The list keeps insertion order, Hawaii first and Eastern last, so callers see the zones
        // from west to east.
        List<FavoriteLocation> list = new ArrayList<>();

        list.add(favoriteLocation);
        list.add(favoriteLocation1);
        list.add(favoriteLocation2);
        list.add(favoriteLocation3);
        list.add(favoriteLocation4);
        list.add(favoriteLocation5);

        return list;
    }
}

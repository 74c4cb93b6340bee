/*
 * Checks that FavoriteLocation survives a Parcel round trip. It writes a fully set instance,
 * rewinds the parcel, rebuilds the object through CREATOR, and compares every getter, latitude and
 * longitude included.
 */
package com.bridelix.ustimeclock.model;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FavoriteLocationTest {

    @Test
    public void parcelRoundTripKeepsEveryField() {
        FavoriteLocation place = new FavoriteLocation("Paris", "Home", "France", "Monday", "CET", "7",
                "Europe/Paris", "3600", "7200", "OK");
        place.setLatitude(48.85);
        place.setLongitude(2.35);
        Parcel parcel = Parcel.obtain();
        place.writeToParcel(parcel, 0);
        // Writing leaves the parcel position at the end of the data. Without this rewind, reading
        // would start past everything written.
        parcel.setDataPosition(0);
        assertEquals(fields(place), fields(FavoriteLocation.CREATOR.createFromParcel(parcel)));
    }

    /**
     * List equality compares element by element, so any field that comes back in the wrong slot or
     * left at its default fails the test.
     */
    private static List<Object> fields(FavoriteLocation place) {
        return Arrays.asList(place.getId(), place.getName(), place.getNickName(), place.getCountry(),
                place.getDateString(), place.getTimeZone(), place.getLocationId(), place.getDstOffset(),
                place.getRawOffset(), place.getStatus(), place.getLatitude(), place.getLongitude());
    }
}

/*
 * Tests how LocationAdapter fills a row: the clock, AM/PM, name, country, date line and zone
 * label. The first test binds a row of the main list after startMain has loaded the six defaults.
 * The others build their own adapter over the running activity's list, using MyLocations rows
 * whose FavoriteLocation carries a zone ID in locationId. Expected date lines come from dateLine,
 * which repeats the "Today" or weekday rule and asks TimeZoneHelper for the hour difference.
 */
package com.bridelix.ustimeclock.services;

import com.bridelix.ustimeclock.AppHarness;
import com.bridelix.ustimeclock.model.FavoriteLocation;
import com.bridelix.ustimeclock.model.MyLocations;
import com.bridelix.ustimeclock.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystem;

import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LocationAdapterTest extends AppHarness {

    @Test
    public void rowShowsClocksNameCountryDayAndZone() {
        MainActivity main = startMain().get();
        // Row 5 is the last of the six defaults, and the checks below expect it to be the
        // US/Eastern one.
        LocationViewHolder row = row(main, 5);
        TimeZone zone = TimeZone.getTimeZone("US/Eastern");
        // Hour and minutes come from ShadowSystem's clock, the same time Robolectric gives the
        // row's clocks. AM/PM is a separate view.
        assertEquals(format("h:mm", zone, ShadowSystem.currentTimeMillis()), text(row.textClockMain));
        assertEquals(format("a", zone, ShadowSystem.currentTimeMillis()), text(row.textClockAmPm));
        assertEquals("Eastern", text(row.textViewName));
        assertEquals("USA", text(row.textViewCountry));
        assertEquals(dateLine(main, zone), text(row.textViewDate));
        assertEquals(format("z", zone, System.currentTimeMillis()), text(row.textViewTimeZone));
    }

    @Test
    public void countryEqualToNameAndNicknameHideTheCountry() {
        MainActivity main = startMain().get();
        // 26 hours apart, so at least one of the two rows is not on today's date.
        LocationAdapter adapter = new LocationAdapter(main, Arrays.asList(
                location("Singapore", "", "SINGAPORE", "Etc/GMT-14"),
                location("Paris", "Home", "France", "Etc/GMT+12")));
        // Each entry gives the expected name, country and zone. Singapore's country differs from
        // its name only in case and is still blank. Paris shows its nickname "Home", with no
        // country.
        String[][] shown = {{"Singapore", "", "Etc/GMT-14"}, {"Home", "", "Etc/GMT+12"}};
        for (int i = 0; i < shown.length; i++) {
            LocationViewHolder row = adapter.createViewHolder(list(main), 0);
            adapter.bindViewHolder(row, i);
            assertEquals(shown[i][0], text(row.textViewName));
            assertEquals(shown[i][1], text(row.textViewCountry));
            assertEquals(dateLine(main, TimeZone.getTimeZone(shown[i][2])), text(row.textViewDate));
        }
    }

    @Test
    public void todayIsTakenWhenTheRowIsBound() {
        MainActivity main = startMain().get();
        TimeZone device = TimeZone.getDefault();
        try {
            // 26 hours apart, so the device's date changes between making the adapter and binding.
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
            // The adapter is built while the device zone is Etc/GMT+12.
            LocationAdapter adapter = new LocationAdapter(main, Arrays.asList(location("Kiribati", "", "Kiribati", "Etc/GMT-14")));
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-14"));
            LocationViewHolder row = adapter.createViewHolder(list(main), 0);
            adapter.bindViewHolder(row, 0);
            // This line holds only if today's date and the hour difference are read at bind time.
            // At that point device and location share Etc/GMT-14, giving "Today" and no
            // difference.
            assertEquals("Today, Local time", text(row.textViewDate));
        } finally {
            // TimeZone's default belongs to the whole JVM, so it is restored for the tests that
            // follow.
            TimeZone.setDefault(device);
        }
    }

    private static MyLocations location(String name, String nickName, String country, String zone) {
        FavoriteLocation favoriteLocation = new FavoriteLocation();
        favoriteLocation.setName(name);
        favoriteLocation.setNickName(nickName);
        favoriteLocation.setCountry(country);
        // The zone ID goes in locationId, which is where the row's zone is expected to come from.
        favoriteLocation.setLocationId(zone);
        MyLocations myLocations = new MyLocations();
        myLocations.setFavoriteLocation(favoriteLocation);
        return myLocations;
    }

    /** "Today" or the weekday date in the zone, then the hour difference. */
    private static String dateLine(MainActivity main, TimeZone zone) {
        Calendar there = Calendar.getInstance(zone);
        // Only the day of month is compared. Zones 26 hours apart can still land on the same date,
        // which is why dateLine is used to compute the expectation.
        boolean today = there.get(Calendar.DAY_OF_MONTH) == Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        String day = today ? "Today" : format("EEEE, MMM dd", zone, there.getTimeInMillis());
        return day + ", " + TimeZoneHelper.displayHourDifference(main, there);
    }
}

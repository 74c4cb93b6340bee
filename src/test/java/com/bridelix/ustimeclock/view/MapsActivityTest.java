/*
 * Robolectric tests of the map screen, which is opened from the main screen's map menu item. They
 * check the markers drawn for saved locations, that a marker click opens that location's detail,
 * and that map clicks and long clicks add a point found by reverse geocoding. The @Config line
 * registers a Geocoder shadow, so every Geocoder the app creates returns the list held in a shared
 * static field, and each test sets that list before triggering a lookup. The map is taken from the
 * SupportMapFragment's test accessor and driven with its test click methods. Looper idling lets
 * the posted map setup and snackbar appear before assertions.
 */
package com.bridelix.ustimeclock.view;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.widget.Button;

import com.bridelix.ustimeclock.AppHarness;
import com.bridelix.ustimeclock.R;
import com.bridelix.ustimeclock.dataSource.StateDataHolder;
import com.bridelix.ustimeclock.dataSource.TimeZoneService;
import com.bridelix.ustimeclock.model.FavoriteLocation;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapsActivityTest.GeocoderAnswer.class)
public class MapsActivityTest extends AppHarness {

    /** Every Geocoder answers these addresses (Robolectric's own shadow answers per instance). */
    @Implements(Geocoder.class)
    public static class GeocoderAnswer {
        /**
         * The field is static so that a value set by a test reaches Geocoder instances created
         * inside the app. Until a test sets it, lookups return null.
         */
        static List<Address> addresses;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }
    }

    @Test
    public void mapMarksEachSavedLocationByNicknameOrNameAndCloses() {
        MainActivity main = startMain().get();
        FavoriteLocation lyon = new FavoriteLocation();
        lyon.setName("Lyon");
        lyon.setNickName("Home");
        lyon.setLocationId("Europe/Paris");
        // The location is passed in through the activity's onResponse callback, which adds it as a
        // saved location with the nickname Home.
        main.onResponse(lyon);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Seven means the six seeded zones plus Lyon, now in the shared holder the map screen
        // reads.
        waitFor(() -> StateDataHolder.getInstance().getMyLocationsList().size() == 7);

        MapsActivity maps = openMap(main);
        List<String> titles = new ArrayList<>();
        for (Marker marker : map(maps).getMarkersForTest()) {
            titles.add(marker.getTitle());
        }
        // The markers run from Eastern to Hawaii, the reverse of the seeded list order, and the
        // added location is titled by its nickname "Home", not "Lyon".
        assertEquals(Arrays.asList("Eastern", "Central", "Mountain", "Pacific", "Alaska", "Hawaii", "Home"), titles);

        maps.findViewById(R.id.closeMapButton).performClick();
        assertTrue(maps.isFinishing());
    }

    @Test
    public void markerClickOpensThatLocationsDetail() {
        MapsActivity maps = openMap(startMain().get());
        GoogleMap map = map(maps);
        // Index 1 is Central in this Eastern-first marker order.
        Marker central = map.getMarkersForTest().get(1);
        // The click must be reported as handled.
        assertTrue(map.clickMarkerForTest(central));

        Intent detail = shadowOf(maps).getNextStartedActivity();
        assertEquals(LocationDetailActivity.class.getName(), detail.getComponent().getClassName());
        FavoriteLocation shown = detail.getParcelableExtra(FavoriteLocation.FAVORITE_LOCATION);
        assertEquals("Central", shown.getName());
        // Besides the intent extra, the shared holder must also record the clicked location as the
        // current one.
        assertEquals("Central", StateDataHolder.getInstance().getMyLocations().getName());
    }

    @Test
    public void mapClickYesOrLongClickAddsTheGeocodedPoint() {
        MainActivity main = startMain().get();
        MapsActivity maps = openMap(main);
        GoogleMap map = map(maps);
        LatLng paris = new LatLng(48.8566, 2.3522);
        GeocoderAnswer.addresses = new ArrayList<>();
        // An empty geocoder answer means this long click adds nothing, which the later count of
        // seven confirms.
        map.longClickForTest(paris);

        Address address = new Address(Locale.FRANCE);
        address.setAdminArea("Île-de-France");
        address.setCountryCode("FR");
        GeocoderAnswer.addresses = Collections.singletonList(address);
        // A plain click does not add the point right away: it shows a snackbar asking first, and
        // only its yes action adds the point.
        map.clickForTest(paris);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(maps.getString(R.string.add_this_location), text(maps.findViewById(R.id.snackbar_text)));
        Button yes = maps.findViewById(R.id.snackbar_action);
        assertEquals(maps.getString(R.string.yes), text(yes));
        yes.performClick();
        // Yes adds the first point (six seeded plus one makes seven). The later long click adds
        // without asking, which makes eight.
        waitFor(() -> shownNames(main).size() == 7);
        map.longClickForTest(paris);
        waitFor(() -> shownNames(main).size() == 8);

        // Both added rows are named after the address's admin area.
        assertEquals(2, Collections.frequency(shownNames(main), "Île-de-France"));
        assertEquals("FR", text(row(main, 1).textViewCountry));
        // Row 1 must be one of the added points, showing the country code and a clock set to the
        // zone for those coordinates.
        assertEquals("Europe/Paris", row(main, 1).textClockMain.getTimeZone());
    }

    @Test
    public void aPointWithoutAreaOrCountryCodeIsReportedAsFailed() {
        Answers answers = new Answers();
        Address address = new Address(Locale.US);
        address.setCountryCode("US");
        GeocoderAnswer.addresses = Collections.singletonList(address);
        // The same address object is returned each time: first with a country code but no admin
        // area, then with an empty admin area. Both lookups must be reported as "failed".
        TimeZoneService.getAddress(answers, 39.8, -98.6);
        address.setAdminArea("");
        TimeZoneService.getAddress(answers, 39.8, -98.6);
        assertEquals(Arrays.asList("failed", "failed"), answers.heard);
    }

    private static MapsActivity openMap(MainActivity main) {
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_map));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), next.getComponent().getClassName());
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, next).setup().get();
        // Map setup is posted, so the looper is idled before the map or its markers are read.
        shadowOf(Looper.getMainLooper()).idle();
        return maps;
    }

    private static GoogleMap map(MapsActivity maps) {
        return ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map)).getMapForTest();
    }
}

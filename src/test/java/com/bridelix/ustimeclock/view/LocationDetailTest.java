/*
 * Robolectric tests of the detail screen, always reached as a user would: the helper at the bottom
 * clicks a row on the main list, checks that the started intent targets LocationDetailActivity,
 * and builds that activity from the intent. One test checks what the screen shows for the Eastern
 * row, its map and its behaviour on rotation. The other two check that saving a nickname and
 * deleting a location both end up in the database and in the main list. The database and the list
 * update asynchronously, so those tests poll both through the harness's waitFor.
 */
package com.bridelix.ustimeclock.view;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.bridelix.ustimeclock.AppHarness;
import com.bridelix.ustimeclock.R;
import com.bridelix.ustimeclock.services.TimeZoneHelper;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystem;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationDetailTest extends AppHarness {

    @Test
    public void rowClickOpensDetailWithClockZoneDateAndMap() {
        MainActivity main = startMain().get();
        // Row 5 is Eastern because the six zones are seeded in the order Hawaii, Alaska, Pacific,
        // Mountain, Central, Eastern; every expected value below depends on that order.
        LocationDetailActivity detail = openDetail(main, 5);
        TimeZone zone = TimeZone.getTimeZone("US/Eastern");
        // The time is read through Robolectric's ShadowSystem, and the h:mm:ss text is compared at
        // that same instant, down to the second.
        long now = ShadowSystem.currentTimeMillis();
        assertEquals(format("h:mm:ss", zone, now), text(detail.findViewById(R.id.textClockMain)));
        assertEquals(format("a", zone, now), text(detail.findViewById(R.id.textClockAmPm)));
        assertEquals("Eastern", text(detail.findViewById(R.id.textViewForName)));
        // The pattern gives the long and short zone names split by a spaced bar, for example
        // "Eastern Standard Time  |  EST" in winter.
        assertEquals(format("zzzz  |  z", zone, System.currentTimeMillis()),
                text(detail.findViewById(R.id.textViewForTimeZoneName)));
        // The expected text comes from the helper itself rather than a literal, so this checks
        // only that the screen shows the helper's result for the current Eastern time.
        assertEquals(TimeZoneHelper.displayHourDifference(detail, Calendar.getInstance(zone)),
                text(detail.findViewById(R.id.textViewForOffSet)));
        assertEquals(format("EEEE, MMM dd, yyyy", zone, System.currentTimeMillis()),
                text(detail.findViewById(R.id.textViewForDate)));

        MapView mapView = detail.findViewById(R.id.mapview);
        // The marker is added only after the map becomes ready, so the test polls until exactly
        // one marker exists before reading its position.
        waitFor(() -> mapView.getMapForTest().getMarkersForTest().size() == 1);
        LatLng position = mapView.getMapForTest().getMarkersForTest().get(0).getPosition();
        // A delta of 0 means the coordinates must match exactly.
        assertEquals(40.741895, position.latitude, 0);
        assertEquals(-73.989308, position.longitude, 0);
        // A click on the map must start a view intent that carries a geo URI with the marker's
        // coordinates and is aimed at the Maps package.
        mapView.performClick();
        Intent maps = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals("geo:40.741895,-73.989308", maps.getDataString());
        assertEquals("com.google.android.apps.maps", maps.getPackage());

        // Recreated, as on rotation, the screen keeps one detail fragment.
        LocationDetailActivity turned = open(Robolectric.buildActivity(LocationDetailActivity.class, detail.getIntent())).recreate().get();
        // A count of one shows that the recreated activity keeps the restored fragment and does
        // not add a second one.
        assertEquals(1, turned.getSupportFragmentManager().getFragments().size());

        // Started without a location, the screen holds no detail fragment.
        LocationDetailActivity empty = Robolectric.buildActivity(LocationDetailActivity.class).setup().get();
        // The activity is built with no intent extras, so the container must stay empty.
        assertNull(empty.getSupportFragmentManager().findFragmentById(R.id.detail_container));
    }

    @Test
    public void editThenDoneSavesNicknameShownInList() {
        MainActivity main = startMain().get();
        LocationDetailActivity detail = openDetail(main, 5);
        View field = detail.findViewById(R.id.textInputLayoutForNickname);
        // The nickname field stays hidden until the edit menu action is chosen.
        assertEquals(View.GONE, field.getVisibility());
        shadowOf(detail).clickMenuItem(R.id.action_edit);
        assertEquals(View.VISIBLE, field.getVisibility());

        EditText nickname = detail.findViewById(R.id.editTextForNickname);
        // Pressing Done on an empty field must leave the screen open. Only a non-empty entry
        // finishes it.
        nickname.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(detail.isFinishing());
        nickname.setText(" Home ");
        // " Home " is typed with spaces at both ends, and the saved and shown name is the trimmed
        // "Home".
        nickname.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(detail.isFinishing());
        // The save and the list refresh both finish after the activity does, so the test waits
        // until the database and the list agree.
        waitFor(() -> savedNames().get(5).equals("Home") && shownNames(main).get(5).equals("Home"));
    }

    @Test
    public void deleteRemovesLocationAndClosesScreen() {
        MainActivity main = startMain().get();
        // Row 0 is Hawaii, the first seeded zone.
        LocationDetailActivity detail = openDetail(main, 0);
        shadowOf(detail).clickMenuItem(R.id.action_delete);
        assertTrue(detail.isFinishing());
        // The other five zones keep their seeded order once the first row is removed.
        List<String> rest = Arrays.asList("Alaska", "Pacific", "Mountain", "Central", "Eastern");
        waitFor(() -> savedNames().equals(rest) && shownNames(main).equals(rest));
    }

    /** Clicks row {@code position} and builds the detail screen from the intent it started. */
    private static LocationDetailActivity openDetail(MainActivity main, int position) {
        row(main, position).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The row click must have started the detail activity. Building the screen from that same
        // intent passes along whatever extras the row put in it.
        assertEquals(LocationDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LocationDetailActivity.class, intent).setup().get();
    }
}

/*
 * Covers how MainActivity adds a location, seen through the list and the database. The ways tested
 * are picking a City from SearchCityDialogFragment's autocomplete, receiving a Places Autocomplete
 * result in onActivityResult, and a time zone lookup that fails. Each test starts from the six
 * defaults via startMain and reads results back through AppHarness's row binding and the raw
 * "location-db" table. FirebaseFunctions.setOfflineForTest makes the lookup fail, and it is reset
 * in a finally block so later tests run online.
 */
package com.bridelix.ustimeclock.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import com.bridelix.ustimeclock.AppHarness;
import com.bridelix.ustimeclock.R;
import com.bridelix.ustimeclock.customCity.SearchCityDialogFragment;
import com.bridelix.ustimeclock.dataSource.DataService;
import com.bridelix.ustimeclock.services.LocationViewHolder;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.firebase.functions.FirebaseFunctions;
import com.zendalia.usclock.customCity.City;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddLocationTest extends AppHarness {

    @Test
    public void searchedCityIsResolvedAddedAndSavedASecondLater() {
        MainActivity main = startMain().get();
        // The add item opens the search dialog. The dialog is committed through the fragment
        // manager, so the looper is idled before looking it up by the tag "dialog".
        assertTrue(main.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_location)));
        shadowOf(Looper.getMainLooper()).idle();
        SearchCityDialogFragment dialog =
                (SearchCityDialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        AutoCompleteTextView input = dialog.requireView().findViewById(R.id.autoCompleteTextView);

        // "zzz" matches no city. Filtering finishes on the looper, so the count is read only after
        // idling.
        input.setText("zzz");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, input.getAdapter().getCount());
        input.setText("San");
        shadowOf(Looper.getMainLooper()).idle();
        ListAdapter cities = input.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < cities.getCount(); i++) {
            names.add(((City) cities.getItem(i)).getCity());
        }
        // "San" yields exactly these four cities, in this order.
        assertEquals(Arrays.asList("San Antonio", "San Diego", "San Francisco", "San Jose"), names);

        // The listener is called directly with a null parent and view. Position 1 picks "San
        // Diego" from the list above.
        input.getOnItemClickListener().onItemClick(null, null, 1, 1);
        waitFor(() -> shownNames(main).contains("San Diego"));
        // The new city appears at position 1, just below the first default row.
        LocationViewHolder row = row(main, 1);
        assertEquals("San Diego", text(row.textViewName));
        assertEquals("US", text(row.textViewCountry));
        // The clock's zone comes from the lookup, not from the City chosen in the dialog.
        assertEquals("America/Los_Angeles", row.textClockMain.getTimeZone());
        assertFalse(dialog.isAdded());

        // The row is shown before it is saved. Saving happens only once the looper has advanced a
        // second.
        assertFalse(savedNames().contains("San Diego"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> savedNames().contains("San Diego"));
    }

    @Test
    public void pickedPlaceIsAddedWithItsCountryCodeAndAnErrorIsLogged() {
        MainActivity main = startMain().get();
        // A Place with no location and no address components adds nothing: after the Paris result
        // the list holds 7 rows, six defaults plus Paris.
        main.onActivityResult(1, Activity.RESULT_OK, picked(new Place("Nowhere", null, null)));
        List<AddressComponent> parts = Arrays.asList(
                new AddressComponent("Paris", Arrays.asList("locality", "political")),
                new AddressComponent("IDF", Arrays.asList("administrative_area_level_1", "political")),
                new AddressComponent("FR", Arrays.asList("country", "political")));
        // The address component typed "country" supplies "FR", which becomes the row's country
        // text.
        main.onActivityResult(1, Activity.RESULT_OK,
                picked(new Place("Paris", new LatLng(48.8566, 2.3522), new AddressComponents(parts))));
        waitFor(() -> shownNames(main).size() == 7);
        LocationViewHolder row = row(main, 1);
        assertEquals("Paris", text(row.textViewName));
        assertEquals("FR", text(row.textViewCountry));
        assertEquals("Europe/Paris", row.textClockMain.getTimeZone());

        // An error result carries a Status. Its message is expected in the log under the tag
        // "MainActivity".
        Intent error = new Intent().putExtra(Autocomplete.EXTRA_STATUS, new Status(13, "Places failed"));
        main.onActivityResult(1, AutocompleteActivity.RESULT_ERROR, error);
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(log -> log.msg.equals("Places failed")));
    }

    @Test
    public void anAnswerAfterTheSearchHasClosedIsDropped() {
        MainActivity main = startMain().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_location));
        shadowOf(Looper.getMainLooper()).idle();
        SearchCityDialogFragment dialog =
                (SearchCityDialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        ((AutoCompleteTextView) dialog.requireView().findViewById(R.id.autoCompleteTextView)).setText("San");
        // The dialog is dismissed before the looper runs, so the search answer for "San" arrives
        // after it is gone. The test passes if delivering that answer does not throw.
        dialog.dismiss();
        main.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void aTimeZoneLookupThatFailsIsReported() {
        MainActivity main = startMain().get();
        FirebaseFunctions.setOfflineForTest(true);
        try {
            // An empty City still starts a lookup. The progress bar shows at once and hides again
            // when the offline lookup fails.
            main.onCityItemClicked(new City());
            View spinner = main.findViewById(R.id.progressBar);
            assertEquals(View.VISIBLE, spinner.getVisibility());
            waitFor(() -> spinner.getVisibility() == View.GONE);

            Answers answers = new Answers();
            // Calls DataService directly with an Answers listener. Exactly one "failed" callback
            // and no location name are expected.
            new DataService().getTimezone(48.8566, 2.3522, new Place("Paris", new LatLng(48.8566, 2.3522), null), answers);
            waitFor(() -> answers.heard.equals(Collections.singletonList("failed")));
        } finally {
            FirebaseFunctions.setOfflineForTest(false);
        }
    }

    /**
     * Wraps the place in the extra that onActivityResult reads.
     */
    private static Intent picked(Place place) {
        return new Intent().putExtra(Autocomplete.EXTRA_PLACE, place);
    }
}

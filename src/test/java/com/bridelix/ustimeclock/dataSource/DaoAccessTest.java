/*
 * Exercises the Room DAO against the "location-db" file that AppHarness.savedNames also reads.
 * Every write and single-row read runs on a one-thread executor, and fetchAllData is watched by an
 * observer that rewrites the shared list of strings on each emission. waitFor idles the main
 * looper until that list matches, which is how LiveData updates reach the observer. The tests
 * cover three insert calls, embedded FavoriteLocation values including a null one, lookups by id,
 * and updates and deletes showing up in the live query.
 */
package com.bridelix.ustimeclock.dataSource;

import androidx.room.Room;

import com.bridelix.ustimeclock.AppHarness;
import com.bridelix.ustimeclock.model.FavoriteLocation;
import com.bridelix.ustimeclock.model.MyLocations;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DaoAccessTest extends AppHarness {

    private final LocationDatabase database = Room.databaseBuilder(RuntimeEnvironment.getApplication(),
            LocationDatabase.class, "location-db").build();
    private final DaoAccess dao = database.daoAccess();
    /**
     * One thread keeps DAO calls in the order they were submitted and off the main thread. Room
     * rejects main-thread queries unless the builder allows them, and this builder does not.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    /**
     * The observer clears this list before refilling it, so it always mirrors the latest emission.
     */
    private final List<String> shown = new ArrayList<>();

    @After
    public void close() {
        io.shutdown();
        database.close();
    }

    @Test
    public void insertsAndReadsBackEmbeddedAndNullLocations() throws Exception {
        MyLocations paris = row("Paris", location("7", "Paris"));
        run(() -> dao.insertOnlySingleRecord(paris));
        run(() -> dao.insertMultipleListRecord(Arrays.asList(row("Nowhere", null), row("Oslo", location("8", "Oslo")))));
        run(() -> dao.insertMultipleRecord(row("Rome", location("9", "Rome"))));

        // The 7 matches the string "7" that location() was given for Paris. It is not slNo: in the
        // second test the same lookup returns the row the live query lists as 1.
        MyLocations read = io.submit(() -> dao.getSingleRecord(7)).get();
        assertEquals("Paris", read.getName());
        // describe also covers latitude and longitude, which location() sets through setters
        // rather than the constructor.
        assertEquals(describe(paris.getFavoriteLocation()), describe(read.getFavoriteLocation()));
        // row() never sets this time, yet the value read back is expected within a minute of now.
        assertEquals(System.currentTimeMillis(), read.getTimeInMillis(), 60_000);
        // An id with no row gives null rather than an exception.
        assertNull(io.submit(() -> dao.getSingleRecord(99)).get());

        dao.fetchAllData().observeForever(rows -> {
            shown.clear();
            for (MyLocations row : rows) {
                FavoriteLocation place = row.getFavoriteLocation();
                // A row stored with no embedded location reads back with a null location and is
                // shown as "-".
                shown.add(row.getName() + ":" + (place == null ? "-" : place.getName()));
            }
        });
        // The expected order is the order of insertion: single insert first, then the list in its
        // own order, then the last insert.
        waitFor(() -> shown.equals(Arrays.asList("Paris:Paris", "Nowhere:-", "Oslo:Oslo", "Rome:Rome")));
    }

    @Test
    public void liveQueryFollowsUpdateDeleteAndDeleteAll() throws Exception {
        run(() -> dao.insertMultipleListRecord(Arrays.asList(row("Paris", location("7", "Paris")),
                row("Oslo", location("8", "Oslo")))));
        dao.fetchAllData().observeForever(rows -> {
            shown.clear();
            for (MyLocations row : rows) {
                shown.add(row.getSlNo() + ":" + row.getFavoriteLocation().getNickName());
            }
        });
        // Both nicknames are "Home" from location(). slNo starts at 1 and follows list order.
        waitFor(() -> shown.equals(Arrays.asList("1:Home", "2:Home")));

        MyLocations paris = io.submit(() -> dao.getSingleRecord(7)).get();
        // Only the embedded nickname changes. updateRecord finds the row by the key of this
        // read-back entity.
        paris.getFavoriteLocation().setNickName("Work");
        run(() -> dao.updateRecord(paris));
        waitFor(() -> shown.equals(Arrays.asList("1:Work", "2:Home")));
        run(() -> dao.deleteRecord(paris));
        waitFor(() -> shown.equals(Arrays.asList("2:Home")));
        // After deleteAll the observer receives an empty list.
        run(dao::deleteAll);
        waitFor(shown::isEmpty);
    }

    /** Runs a DAO call off the main thread, as the app's tasks do, and waits for it. */
    private void run(Runnable work) throws Exception {
        // get() rethrows a failure from the DAO call, so the test fails here rather than timing
        // out later.
        io.submit(work).get();
    }

    private static MyLocations row(String name, FavoriteLocation place) {
        MyLocations row = new MyLocations();
        row.setName(name);
        row.setFavoriteLocation(place);
        return row;
    }

    private static FavoriteLocation location(String id, String name) {
        FavoriteLocation place = new FavoriteLocation(name, "Home", "Country " + id, "date " + id, "zone " + id,
                id, "Europe/" + name, "3600", "7200", "OK");
        place.setLatitude(48.85);
        place.setLongitude(2.35);
        return place;
    }

    private static String describe(FavoriteLocation place) {
        return Arrays.asList(place.getId(), place.getName(), place.getNickName(), place.getCountry(),
                place.getDateString(), place.getTimeZone(), place.getLocationId(), place.getDstOffset(),
                place.getRawOffset(), place.getStatus(), place.getLatitude(), place.getLongitude()).toString();
    }
}

package com.bridelix.ustimeclock;

import android.app.Activity;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridelix.ustimeclock.dataSource.TimeZoneService;
import com.bridelix.ustimeclock.model.FavoriteLocation;
import com.bridelix.ustimeclock.services.LocationViewHolder;
import com.bridelix.ustimeclock.view.MainActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests share: starting MainActivity as the launcher hands off to it, waiting for the
 * app's background work (Room, AsyncTask, the stand-ins) while the main looper runs, and reading
 * the list and the database.
 */
public abstract class AppHarness {

    private static final List<ActivityController<?>> started = new ArrayList<>();

    /** Closes the activities a test started, so none of them hears the next test's database. */
    @After
    public void closeStarted() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        started.clear();
    }

    /** Runs the main looper until the condition holds, while background threads finish. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting");
    }

    /** Opens an activity that the test's end closes again. */
    public static <T extends Activity> ActivityController<T> open(ActivityController<T> controller) {
        started.add(controller);
        return controller.setup();
    }

    /** MainActivity, opened and showing the six default zones. */
    public static ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> controller = open(Robolectric.buildActivity(MainActivity.class));
        waitFor(() -> shownNames(controller.get()).size() == 6 && savedNames().size() == 6);
        return controller;
    }

    public static RecyclerView list(MainActivity activity) {
        return activity.findViewById(R.id.recyclerOnMain);
    }

    /** Binds row {@code position} of the main list as the RecyclerView would. */
    public static LocationViewHolder row(MainActivity activity, int position) {
        RecyclerView list = list(activity);
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<LocationViewHolder> adapter = list.getAdapter();
        LocationViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** The names the main list shows, top to bottom. */
    public static List<String> shownNames(MainActivity activity) {
        List<String> names = new ArrayList<>();
        RecyclerView.Adapter<?> adapter = list(activity).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            names.add(text(row(activity, i).textViewName));
        }
        return names;
    }

    /** The names (or nicknames) saved in the app's database, in the order the list reads them. */
    public static List<String> savedNames() {
        List<String> names = new ArrayList<>();
        String path = RuntimeEnvironment.getApplication().getDatabasePath("location-db").getPath();
        if (!new java.io.File(path).exists()) return names;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("SELECT name, clgnickName FROM MyLocations ORDER BY slNo DESC", null)) {
            while (cursor.moveToNext()) {
                String nickName = cursor.getString(1);
                names.add(nickName == null || nickName.isEmpty() ? cursor.getString(0) : nickName);
            }
        } finally {
            db.close();
        }
        return names;
    }

    /** A time formatted in a zone, as a clock there shows it. */
    public static String format(String pattern, TimeZone zone, long millis) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(zone);
        return format.format(millis);
    }

    /** A context that keeps what a time zone lookup answers: the location's name, or "failed". */
    public static class Answers extends ContextWrapper implements TimeZoneService.TimeZoneServiceListener {
        public final List<String> heard = new ArrayList<>();

        public Answers() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onResponse(FavoriteLocation favoriteLocation) {
            heard.add(favoriteLocation.getName());
        }

        @Override
        public void onTimeZoneServiceFailed() {
            heard.add("failed");
        }
    }

    public static String text(TextView view) {
        return view.getText().toString();
    }
}

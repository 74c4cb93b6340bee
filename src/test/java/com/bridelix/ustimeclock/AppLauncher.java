package com.bridelix.ustimeclock;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bridelix.ustimeclock.services.LocationViewHolder;
import com.bridelix.ustimeclock.view.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: Robolectric is the Android host here. This does only the host's part: it
 * launches SplashScreenActivity as the launcher would, starts the activity its intent names, lets
 * the app's work run until the list is filled, and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // The host's clock shows the real time.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> main = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, next).setup().get();

        RecyclerView list = activity.findViewById(R.id.recyclerOnMain);
        for (int i = 0; i < 600 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        Menu menu = toolbar.getMenu();
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            items.append(i == 0 ? "" : " | ").append(menu.getItem(i).getTitle());
        }
        System.out.println("== " + activity.getTitle() + " ==  [menu] " + items);

        RecyclerView.Adapter<LocationViewHolder> adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            LocationViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            System.out.println(String.format("%-8s %-12s %-6s %-28s %s", text(row.textClockMain) + text(row.textClockAmPm),
                    text(row.textViewName), text(row.textViewCountry), text(row.textViewDate), text(row.textViewTimeZone)));
        }
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }
}

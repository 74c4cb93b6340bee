/*
 * Tests app start-up. The splash screen must start MainActivity and finish itself, and the main
 * screen built from that intent must have its action bar, drawer, navigation view and list. A
 * first run must seed six zones, with the list and the database agreeing on names and order.
 */
package com.bridelix.ustimeclock.view;

import android.content.Intent;

import com.bridelix.ustimeclock.AppHarness;
import com.bridelix.ustimeclock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppHarness {

    @Test
    public void splashHandsOffToMainActivityAndFinishes() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The main screen is built from the intent the splash started, not from a fresh one.
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class, next)).get();
        assertNotNull(main.getSupportActionBar());
        assertNotNull(main.findViewById(R.id.drawer_layout));
        assertNotNull(main.findViewById(R.id.nav_view));
        assertNotNull(list(main));
    }

    @Test
    public void firstRunSeedsTheSixDefaultZonesInOrder() {
        ActivityController<MainActivity> controller = startMain();
        assertEquals(Arrays.asList("Hawaii", "Alaska", "Pacific", "Mountain", "Central", "Eastern"),
                shownNames(controller.get()));
        // The shown list must match the database exactly, in the same order.
        assertEquals(shownNames(controller.get()), savedNames());
    }
}

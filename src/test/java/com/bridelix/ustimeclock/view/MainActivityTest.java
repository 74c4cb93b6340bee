/*
 * Robolectric tests of the main screen's menu actions, drawer items, theme switching, billing,
 * ads, remote config and back handling. Each test starts MainActivity through the harness and
 * drives it with menu items, drawer items or lifecycle calls. Work that the app or the library
 * stubs post to the main looper runs only when the test idles the looper, so the idling comes
 * before the assertions. Tests that change static stub state (owned products, fetched config
 * values) put it back in a finally block, so later tests again see an unpaid store and an empty
 * fetch. The helpers at the end find drawer items, the dark-mode switch, the intent wrapped in a
 * chooser, and a private field.
 */
package com.bridelix.ustimeclock.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.Switch;

import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.billingclient.api.BillingClient;
import com.bridelix.ustimeclock.AppHarness;
import com.bridelix.ustimeclock.R;
import com.bridelix.ustimeclock.services.LocationAdapter;
import com.bridelix.ustimeclock.services.UserPreference;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppHarness {

    /**
     * This product id must appear both in the purchase flow that is launched and in the remote
     * config default for "product_id".
     */
    private static final String PRODUCT = "YOUR_PREMIUM_PRODUCT_ID";

    @Test
    public void refreshReadsTheListAgainFromTheDatabase() {
        MainActivity main = startMain().get();
        ((LocationAdapter) list(main).getAdapter()).removeItem(0);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        // The reload is posted, and idling runs it before the comparison.
        shadowOf(getMainLooper()).idle();
        assertEquals(savedNames(), shownNames(main));
    }

    @Test
    public void darkModeSwitchStoresTheChoiceAndRestartsDark() {
        MainActivity main = startMain().get();
        // Checking the switch must store the dark choice and start MainActivity again. The
        // restarted screen is then built from that intent so the stored choice applies.
        darkSwitch(main).setChecked(true);
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        MainActivity dark = open(Robolectric.buildActivity(MainActivity.class, restart)).get();
        assertEquals(R.style.AppThemeDark_NoActionBar, dark.getThemeResId());
        assertTrue(darkSwitch(dark).isChecked());
    }

    @Test
    public void storedThemeSelectsTheStyleAndAnUnknownOneKeepsIt() {
        // A plain activity that is only built, so its theme comes solely from the calls below.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        UserPreference.setMyTheme(activity);
        // With nothing stored, the light style is applied.
        assertEquals(R.style.AppTheme_NoActionBar, activity.getThemeResId());
        UserPreference.setTheme(activity, UserPreference.DARK);
        UserPreference.setMyTheme(activity);
        assertEquals(R.style.AppThemeDark_NoActionBar, activity.getThemeResId());
        UserPreference.setTheme(activity, "sepia");
        UserPreference.setMyTheme(activity);
        // After an unknown value such as "sepia", the test expects the dark style that was applied
        // before to still be in place.
        assertEquals(R.style.AppThemeDark_NoActionBar, activity.getThemeResId());
    }

    @Test
    public void shareOffersTheAppLinkAndLogsAShare() {
        MainActivity main = startMain().get();
        main.onNavigationItemSelected(navItem(main, R.id.nav_share));
        assertEquals(main.getString(R.string.share_app_link), chosen(main).getStringExtra(Intent.EXTRA_TEXT));
        // The share event is found in the log Robolectric captures under the FirebaseAnalytics
        // tag, as a message that starts with "share ".
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.startsWith("share ")));
    }

    @Test
    public void contactOpensAnEmailToTheConfiguredAddress() {
        MainActivity main = startMain().get();
        main.onNavigationItemSelected(navItem(main, R.id.nav_send));
        Intent email = chosen(main);
        // The email intent must carry the rfc822 message type and exactly one recipient.
        assertEquals("message/rfc822", email.getType());
        assertArrayEquals(new String[]{"info@app.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void rateOpensTheStoreOrTheWebPageWithoutOne() {
        MainActivity main = startMain().get();
        main.onNavigationItemSelected(navItem(main, R.id.nav_rate_app));
        assertEquals("market://details?id=com.bridelix.ustimeclock", shadowOf(main).getNextStartedActivity().getDataString());

        String web = "http://play.google.com/store/apps/details?id=com.bridelix.ustimeclock";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        // With checkActivities on, Robolectric throws ActivityNotFoundException for intents that
        // nothing resolves. Only the web intent is registered, so the store intent fails and the
        // app must fall back to the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.onNavigationItemSelected(navItem(main, R.id.nav_rate_app));
        assertEquals(web, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void removeAdsKeepsTheAdsUnpaidAndAnOwnedProductHidesThem() {
        MainActivity main = startMain().get();
        main.onNavigationItemSelected(navItem(main, R.id.nav_remove_ads));
        // The billing stub posts a cancelled result for the purchase, and idling delivers it. The
        // ads and the menu item must therefore stay.
        shadowOf(getMainLooper()).idle();
        assertEquals(PRODUCT, BillingClient.launchedSkuForTest);
        assertEquals(View.VISIBLE, main.findViewById(R.id.linearLayoutForAds).getVisibility());
        assertTrue(navItem(main, R.id.nav_remove_ads).isVisible());

        // From here on the billing stub reports the product as owned, so a newly built activity
        // must hide the ads and the remove-ads item. The finally block resets the stub to owning
        // nothing.
        BillingClient.setOwnedForTest(PRODUCT);
        try {
            MainActivity upgraded = open(Robolectric.buildActivity(MainActivity.class)).get();
            shadowOf(getMainLooper()).idle();
            assertEquals(View.GONE, upgraded.findViewById(R.id.linearLayoutForAds).getVisibility());
            assertFalse(navItem(upgraded, R.id.nav_remove_ads).isVisible());
        } finally {
            BillingClient.setOwnedForTest();
        }
    }

    @Test
    public void bannerShowsAndAnInterstitialFollowsEachIntervalOfResumes() throws Exception {
        ActivityController<MainActivity> controller = startMain();
        CardView ads = controller.get().findViewById(R.id.linearLayoutForAds);
        assertEquals(View.VISIBLE, ads.getVisibility());
        // The banner must be the card's last child.
        assertTrue(ads.getChildAt(ads.getChildCount() - 1) instanceof AdView);

        // Reflection returns the app's own interstitial object, so its loaded state can be read
        // after each resume.
        InterstitialAd interstitial = field(controller.get(), "mInterstitialAd");
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 9; i++) {
            controller.pause().resume();
            // Each mark is taken right after a resume and before idling. The stub's show() clears
            // loaded at once, and loading again only happens once the looper is idled. So 'x'
            // marks a resume whose interstitial is not loaded; here that happens on the 4th and
            // 9th resume of the loop, which are the 5th and 10th overall.
            shown.append(interstitial.isLoaded() ? '-' : 'x');
            shadowOf(getMainLooper()).idle();
        }
        // The first resume came with startMain.
        assertEquals("---x----x", shown.toString());
    }

    @Test
    public void settingsComeFromRemoteConfigDefaultsAndAFetchIsActivated() throws Exception {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // Only the detail banner id is "fetched"; every other key keeps its default. The finally
        // block clears the fetch for later tests.
        config.setFetchedForTest(Collections.singletonMap("world_clock_detail_banner_id", "fetched_id"));
        try {
            startMain();
            // The static field must hold the fetched value, which shows the fetch was activated
            // during startup.
            assertEquals("fetched_id", MainActivity.bannerDetailAd_id);
            assertEquals("YOUR_MAIN_BANNER_AD_UNIT_ID", config.getString("world_clock_main_list_banner_id"));
            assertEquals("YOUR_INTERSTITIAL_AD_UNIT_ID", config.getString("world_clock_interstitial_id"));
            assertEquals(PRODUCT, config.getString("product_id"));
            assertTrue(config.getBoolean("show_banner_ads_main_list") && config.getBoolean("show_interstitial_ads"));
            assertTrue(MainActivity.shouldShowBannerOnDetail);
            // The interval of 4 comes from the defaults, since it is not part of the fetch.
            assertEquals(4, MainActivity.interstitialInterval);
        } finally {
            config.setFetchedForTest(Collections.emptyMap());
        }
    }

    @Test
    public void backClosesAnOpenDrawerFirstThenTheScreen() {
        MainActivity main = startMain().get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer at once, with no animation.
        drawer.openDrawer(8388611, false);
        main.onBackPressed();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        // Closing the drawer animates, so the test advances looper time by a second, asks the
        // drawer to step its scroll, and idles again before checking that it has settled closed.
        shadowOf(getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(8388611));
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // With the drawer already closed, a second back press finishes the screen.
        assertTrue(main.isFinishing());
    }

    private static MenuItem navItem(MainActivity main, int id) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(id);
    }

    private static Switch darkSwitch(MainActivity main) {
        // The switch is inside the action view of the drawer item, not in the menu item itself.
        return navItem(main, R.id.app_bar_switch_dark_mode).getActionView().findViewById(R.id.dark_mode_switch);
    }

    /** The intent inside the chooser the activity started. */
    private static Intent chosen(MainActivity main) {
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A chooser wraps the real intent in EXTRA_INTENT, so that extra is returned.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the owner's own class, not its superclasses, and throws
        // NoSuchFieldException if the name is not found there.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        // The cast is unchecked, so a wrong type fails only where the caller assigns the result.
        return (T) field.get(owner);
    }
}

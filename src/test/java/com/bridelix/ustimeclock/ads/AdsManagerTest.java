/*
 * Checks that AdsManager's choice to show an interstitial ad follows the counter kept in
 * UserPreference: it resumes from a stored value, answers true once the count reaches the
 * interval, and then starts counting again from zero.
 */
package com.bridelix.ustimeclock.ads;

import android.content.Context;

import com.bridelix.ustimeclock.services.UserPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {

    @Test
    public void countsOnFromTheStoredCountAndShowsAtTheInterval() {
        Context context = RuntimeEnvironment.getApplication();
        // The second argument is the interval. With 2 and a stored count of 1, the calls below
        // expect false (count 2), then true (count 0), then false (count 1).
        AdsManager ads = AdsManager.getInstance(context, 2);
        // A count stored by an earlier run goes on from where it was.
        UserPreference.saveCounter(context, 1);
        assertFalse(ads.isShouldShowInterstitialAd());
        assertEquals(2, UserPreference.getCounter(context));

        // The call that finds the count at the interval answers true and sets the stored count
        // back to zero instead of raising it.
        assertTrue(ads.isShouldShowInterstitialAd());
        assertEquals(0, UserPreference.getCounter(context));
        assertFalse(ads.isShouldShowInterstitialAd());
        assertEquals(1, UserPreference.getCounter(context));
    }
}

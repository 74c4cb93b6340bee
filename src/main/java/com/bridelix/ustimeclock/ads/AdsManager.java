/*
 * Singleton that decides whether to show an interstitial ad by counting calls in a counter kept
 * through UserPreference. Each getInstance call overwrites the shared interval and context.
 * Starting from a stored 0 with interval 3, calls return false, false, false, then true and reset.
 */
package com.bridelix.ustimeclock.ads;

import android.content.Context;

import com.bridelix.ustimeclock.services.UserPreference;

public class AdsManager {
    private static final AdsManager ourInstance = new AdsManager();
    private static int adsInterval = 0;
    private static Context mContext = null;
    private int counter;

    private AdsManager() {
    }

    public static AdsManager getInstance(Context context, int interval) {
        adsInterval = interval;
        mContext = context;
        return ourInstance;
    }

    public boolean isShouldShowInterstitialAd() {
        int counter = UserPreference.getCounter(mContext);
        if (counter == adsInterval) {
            this.counter = 0;
            UserPreference.saveCounter(mContext, this.counter);
            return true;
        } else {
            counter++;
            UserPreference.saveCounter(mContext, counter);
            return false;
        }
    }
}

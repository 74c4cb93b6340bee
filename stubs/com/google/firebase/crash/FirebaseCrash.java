// Stand-in for Firebase Crash Reporting: reports are written to android.util.Log.
package com.google.firebase.crash;

import android.util.Log;

public final class FirebaseCrash {

    public static void report(Throwable throwable) {
        Log.e("FirebaseCrash", "report", throwable);
    }
}

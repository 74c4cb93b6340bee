/*
 * Logs Firebase Analytics events from static helpers, each getting the analytics instance for the
 * given context and sending one event with item id, item name and content type. Selections carry
 * the caller's id and name with content type "image"; shares use a fixed "LINK" id and name with
 * type "link".
 */
package com.bridelix.ustimeclock.services;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class LogEventsToFireBase {

    public static void logSelectEvent(Context context, String itemId, String itemName) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public static void logShareEvent(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "LINK");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "LINK");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "link");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle);
    }

}

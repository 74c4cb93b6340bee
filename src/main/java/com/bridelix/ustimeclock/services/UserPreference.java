/*
 * Reads and writes app settings in the default SharedPreferences through static helpers, each
 * opening the preferences for the given context and using one fixed key. It stores a counter, the
 * dark-mode switch, a first-launch flag, an upgrade flag, a product id and a theme name. Setters
 * write with apply, which returns at once and saves in the background, except
 * setDarkModeSwitchState, which uses commit and blocks until saved. setMyTheme turns the stored
 * theme name into a style, which an activity must apply before inflating its views.
 */
package com.bridelix.ustimeclock.services;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bridelix.ustimeclock.R;

public abstract class UserPreference {

    private static final String DARK_MODE_SWITCH = "dark_mode_switch";
    private static final String PRODUCT_ID = "product_id";
    private static final String IS_FIRST_USE = "is_first_use";
    private static final String MY_THEME = "my_theme";
    /**
     * These are the only theme names setMyTheme acts on; they are public so callers can pass them
     * to setTheme.
     */
    final static public String DEFAULT_THEME = "default";
    final static public String DARK = "dark";


    private static final String USER_UPGRADE = "user_upgrade";
    private static final String COUNTER = "counter";


    public static void saveCounter(Context context, int counter) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(COUNTER, counter);
        editor.apply();
    }

    public static int getCounter(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads 0 until saveCounter has run.
        return prefs.getInt(COUNTER, 0);
    }


    @SuppressLint("ApplySharedPref")
    public static void setDarkModeSwitchState(Context context, boolean darkModeSwitchState) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(DARK_MODE_SWITCH, darkModeSwitchState).commit();
    }

    public static Boolean getDarkModeSwitchState(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns a boxed Boolean, but never null here, since the primitive default false is used
        // when the key is unset.
        return prefs.getBoolean(DARK_MODE_SWITCH, false);
    }


    public static boolean isFirstLaunch(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Stays true until setFirstLaunch stores false; nothing in this class sets it back.
        return prefs.getBoolean(IS_FIRST_USE, true);
    }

    public static void setFirstLaunch(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(IS_FIRST_USE, false);
        editor.apply();
    }

    public static void setUserUpgrade(Context context, boolean userUpgrade) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(USER_UPGRADE, userUpgrade);
        editor.apply();
    }

    public static boolean isUserUpgrade(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(USER_UPGRADE, false);
    }

    public static void setProductId(Context context, String productId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PRODUCT_ID, productId);
        editor.apply();
    }

    public static String getProductId(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(PRODUCT_ID, "");
    }

    public static void setTheme(Context context, String value) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefs.putString(MY_THEME, value).apply();

    }
    private static String getTheme(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to DEFAULT_THEME when no theme has been saved.
        return prefs.getString(MY_THEME, DEFAULT_THEME);
    }
    public static void setMyTheme(Activity activity) {
        // A String switch compares with equals; a stored name matching neither case leaves the
        // activity's current theme untouched.
        switch (getTheme(activity)) {
            case DEFAULT_THEME:
                activity.setTheme(R.style.AppTheme_NoActionBar);
                break;
            case DARK:
                activity.setTheme(R.style.AppThemeDark_NoActionBar);
                break;
        }
    }
}

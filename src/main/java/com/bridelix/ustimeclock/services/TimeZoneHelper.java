/*
 * Turns a Calendar set to another time zone into display text: the zone's name, and a whole-hour
 * difference from the device clock worded as local time, hours ahead or hours behind. The
 * difference comes from the calendar's wall-clock fields compared with a fresh device-zone
 * calendar, not from zone offsets. displayHourDifference and displayHourDifference2 run the same
 * steps. The java.time code runs only on API 26 and up, where that package exists.
 */
package com.bridelix.ustimeclock.services;

import android.content.Context;
import android.os.Build;

import com.bridelix.ustimeclock.R;

import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Locale;

public abstract class TimeZoneHelper {

    public static String getTimeDifference(Context context, ZonedDateTime currentDate) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ZonedDateTime now = ZonedDateTime.now();
            long diff = dateTimeDifference(currentDate, now, ChronoUnit.HOURS);
        }
        return "";
    }

    /**
     * Returns only the zone's display name in the given style, such as TimeZone.SHORT. The
     * daylight form is chosen when the calendar's instant is in daylight time.
     */
    public static String displayTimeZone(Calendar calendar, int timeZoneMode) {

        boolean inDST = calendar.getTimeZone().inDaylightTime(calendar.getTime());
        return calendar.getTimeZone().getDisplayName(inDST, timeZoneMode);
    }

    /**
     * Gives the whole hours from currentDate to now, cut toward zero and negative when now is
     * earlier; e.g. 10:00 to 12:59 gives 2. Returns 0 below API 26.
     */
    private static long dateTimeDifference(ZonedDateTime currentDate, ZonedDateTime now, ChronoUnit hours) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return hours.between(currentDate, now);
        }
        return 0;
    }

    public static String displayHourDifference(Context context, Calendar calendar) {
        // Calendar.getInstance uses the device's default time zone; the locale only affects
        // calendar rules such as the first day of the week.
        Calendar rightNow = Calendar.getInstance(Locale.getDefault());
        String message;
        int hourDifference;

        int currentHour = rightNow.get(Calendar.HOUR_OF_DAY);
        int selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentDay = rightNow.get(Calendar.DAY_OF_MONTH);
        int selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        int currentMonth = rightNow.get(Calendar.MONTH);
        int selectedMonth = calendar.get(Calendar.MONTH);

        // If the months differ, the later month, counting years too, holds the later day.
        if (currentMonth == selectedMonth){
            // Default case, with the selected day later than today: 24 - currentHour +
            // selectedHour, so the device at 22:00 and the place at 01:00 the next day gives 3
            // hours ahead.
            int offset = 24 - currentHour + calendar.get(Calendar.HOUR_OF_DAY);
            if (selectedDay < currentDay){
                // Selected day earlier: the device at 01:00 and the place at 22:00 the day before
                // gives 22 - 24 - 1 = -3, shown as 3 hours behind.
                offset = selectedHour - 24 - currentHour;
            }else if (selectedDay == currentDay){
                // Same day: plain subtraction, so 14 there and 9 here gives 5. Only hours are
                // read, so the minutes of a half-hour zone are dropped.
                offset = selectedHour - currentHour;
            }
            hourDifference = offset;
        }else{
            int offset = 24 - currentHour + calendar.get(Calendar.HOUR_OF_DAY);
            // Year * 12 + month makes one running month count, so December of one year ranks below
            // January of the next.
            if (calendar.get(Calendar.YEAR) * 12 + selectedMonth < rightNow.get(Calendar.YEAR) * 12 + currentMonth){
                offset = selectedHour - 24 - currentHour;
            }
            hourDifference = offset;
        }

        if (hourDifference == 0) {
            message = context.getString(R.string.local_time);
        } else if (hourDifference == 1) {
            message = hourDifference + " " + context.getString(R.string.hour_ahead);
        } else if (hourDifference > 1) {
            message = hourDifference + " " + context.getString(R.string.hours_ahead);
        } else {
            // the time is behind the current time by the hour different specified by hourDifference
            message = Math.abs(hourDifference) + " " + context.getString(R.string.hours_behind);
        }
        return message;

    }


    /**
     * Same steps and result as displayHourDifference.
     */
    public static String displayHourDifference2(Context context, Calendar calendar) {
        Calendar rightNow = Calendar.getInstance(Locale.getDefault());
        String message;
        int hourDifference;

        int currentHour = rightNow.get(Calendar.HOUR_OF_DAY);
        int selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentDay = rightNow.get(Calendar.DAY_OF_MONTH);
        int selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        int currentMonth = rightNow.get(Calendar.MONTH);
        int selectedMonth = calendar.get(Calendar.MONTH);

        if (currentMonth == selectedMonth){
            int offset = 24 - currentHour + calendar.get(Calendar.HOUR_OF_DAY);
            if (selectedDay < currentDay){
                offset = selectedHour - 24 - currentHour;
            }else if (selectedDay == currentDay){
                offset = selectedHour - currentHour;
            }
            hourDifference = offset;
        }else{
            int offset = 24 - currentHour + calendar.get(Calendar.HOUR_OF_DAY);
            if (calendar.get(Calendar.YEAR) * 12 + selectedMonth < rightNow.get(Calendar.YEAR) * 12 + currentMonth){
                offset = selectedHour - 24 - currentHour;
            }
            hourDifference = offset;
        }

        if (hourDifference == 0) {
            message = context.getString(R.string.local_time);
        } else if (hourDifference == 1) {
            message = hourDifference + " " + context.getString(R.string.hour_ahead);
        } else if (hourDifference > 1) {
            message = hourDifference + " " + context.getString(R.string.hours_ahead);
        } else {
            message = Math.abs(hourDifference) + " " + context.getString(R.string.hours_behind);
        }
        return message;

    }

}

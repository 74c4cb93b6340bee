package com.bridelix.ustimeclock.services;

import android.content.Context;

import com.bridelix.ustimeclock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TimeZoneHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The wording for a selected time whose fields are now's, shifted by the given months, days
     * and hours; the helper works on the raw fields, so the result doesn't depend on the date.
     */
    private String difference(int months, int days, int hours) {
        Calendar now = Calendar.getInstance();
        Calendar selected = new GregorianCalendar() {
            @Override
            public int get(int field) {
                int shift = field == MONTH ? months : field == DAY_OF_MONTH ? days : field == HOUR_OF_DAY ? hours : 0;
                return now.get(field) + shift;
            }
        };
        return TimeZoneHelper.displayHourDifference(context, selected);
    }

    @Test
    public void sameDayDifferenceIsWordedBySizeAndSign() {
        assertEquals(context.getString(R.string.local_time), difference(0, 0, 0));
        assertEquals("1 " + context.getString(R.string.hour_ahead), difference(0, 0, 1));
        assertEquals("5 " + context.getString(R.string.hours_ahead), difference(0, 0, 5));
        assertEquals("1 " + context.getString(R.string.hours_behind), difference(0, 0, -1));
    }

    @Test
    public void otherDayOrMonthCountsAcrossMidnight() {
        // later day: 24 - current + selected
        assertEquals("3 " + context.getString(R.string.hours_ahead), difference(0, 1, -21));
        // earlier day: selected - 24 - current
        assertEquals("3 " + context.getString(R.string.hours_behind), difference(0, -1, 21));
        // first day of the next month is the later day, even across a year's end
        Calendar now = Calendar.getInstance();
        Calendar next = Calendar.getInstance();
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        next.set(Calendar.HOUR_OF_DAY, 2);
        assertEquals((24 - now.get(Calendar.HOUR_OF_DAY) + 2) + " " + context.getString(R.string.hours_ahead),
                TimeZoneHelper.displayHourDifference(context, next));
        // last day of the previous month is the earlier day
        Calendar previous = Calendar.getInstance();
        previous.set(Calendar.DAY_OF_MONTH, 1);
        previous.add(Calendar.DAY_OF_MONTH, -1);
        previous.set(Calendar.HOUR_OF_DAY, 22);
        assertEquals((24 - 22 + now.get(Calendar.HOUR_OF_DAY)) + " " + context.getString(R.string.hours_behind),
                TimeZoneHelper.displayHourDifference(context, previous));
        // its twin words the same
        assertEquals(TimeZoneHelper.displayHourDifference(context, next), TimeZoneHelper.displayHourDifference2(context, next));
        assertEquals(TimeZoneHelper.displayHourDifference(context, previous),
                TimeZoneHelper.displayHourDifference2(context, previous));
    }

    @Test
    public void zoneNameFollowsDaylightTimeAtTheCalendarsInstant() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("US/Pacific"));
        calendar.set(2026, Calendar.JANUARY, 15);
        assertEquals("PST", TimeZoneHelper.displayTimeZone(calendar, TimeZone.SHORT));
        assertEquals("Pacific Standard Time", TimeZoneHelper.displayTimeZone(calendar, TimeZone.LONG));
        calendar.set(Calendar.MONTH, Calendar.JULY);
        assertEquals("PDT", TimeZoneHelper.displayTimeZone(calendar, TimeZone.SHORT));
        assertEquals("Pacific Daylight Time", TimeZoneHelper.displayTimeZone(calendar, TimeZone.LONG));
    }
}

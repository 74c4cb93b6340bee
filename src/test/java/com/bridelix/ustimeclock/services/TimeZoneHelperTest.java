package com.bridelix.ustimeclock.services;

import android.content.Context;

import com.bridelix.ustimeclock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;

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
        // other month, as written: 23 - current + selected, whatever the day
        assertEquals("3 " + context.getString(R.string.hours_ahead), difference(-1, 1, -20));
    }
}

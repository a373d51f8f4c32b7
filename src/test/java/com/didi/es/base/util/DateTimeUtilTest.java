/*
 * Tests DateTimeUtil's relative day labels. The default time zone is set to the app's GMT+8 zone
 * before each test and restored after it, so the Calendar values built here fall on the same days
 * the util computes. Times are set to noon so that adding a day, a month or a year cannot cross
 * midnight. Dates a year or a month away, with the same day number, must not be labelled like
 * today.
 */
package com.didi.es.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/** Labels of times relative to today (the app's days are those of GMT+8). */
@RunWith(RobolectricTestRunner.class)
public class DateTimeUtilTest {

    private TimeZone zone;

    @Before
    public void useEastEightZone() {
        // Saved so restoreZone can put back the zone the JVM had; the default zone is global and
        // would otherwise carry over into other tests.
        zone = TimeZone.getDefault();
        TimeZone.setDefault(DateTimeUtil.getEastEightZone());
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void todayAndTomorrowAreLabelled() {
        long now = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        // Noon keeps the instant well inside the day, so the labels do not depend on the current
        // time of day.
        c.set(Calendar.HOUR_OF_DAY, 12);
        long noon = c.getTimeInMillis();
        c.add(Calendar.DATE, 1);

        assertTrue(DateTimeUtil.formatRelativeDay(noon, 0).startsWith("今天"));
        assertTrue(DateTimeUtil.formatRelativeDay(c.getTimeInMillis(), 0).startsWith("明天"));
    }

    @Test
    public void theSameDaysAYearLaterGetNoLabel() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.add(Calendar.YEAR, 1);
        // A year ahead, the month and day match today's, yet the label must be empty.
        assertEquals("", DateTimeUtil.formatRelativeDay(c.getTimeInMillis(), 0));

        c.add(Calendar.DATE, 1);
        assertEquals("", DateTimeUtil.formatRelativeDay(c.getTimeInMillis(), 0));
    }

    @Test
    public void theSameDayNumberAMonthLaterGetsNoUseCarLabel() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.add(Calendar.MONTH, 1);
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(c.getTime());
        // The expected value is an empty label, a comma, then the date as yyyy-MM-dd HH:mm in the
        // default zone.
        assertEquals("," + date, DateTimeUtil.formatUseCarTime(c.getTimeInMillis(), 0));
    }
}

package com.didi.es.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;

/**
 * The use-car time texts the order pages read: relative days, month-day (rolling into next year
 * when already past), full dates, the order form's "day,date time", unreadable text; and the "is it now" and same-year rules.
 */
public class DateUtilTest {

    private static Calendar at(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }

    @Test
    public void readsRelativeDaysAndDates() {
        Calendar tomorrow = at(DateUtil.parseTime("明天 08:30"));
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), tomorrow.get(Calendar.DAY_OF_YEAR));
        assertEquals(8, tomorrow.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, tomorrow.get(Calendar.MINUTE));

        Calendar full = at(DateUtil.parseTime("2030-05-06 07:08"));
        assertEquals(2030, full.get(Calendar.YEAR));
        assertEquals(Calendar.MAY, full.get(Calendar.MONTH));

        // The order form's time: its shown day before the comma, the full time after it.
        Calendar form = at(DateUtil.parseTime("05月06日 后天,2030-05-06 07:08"));
        assertEquals(2030, form.get(Calendar.YEAR));
        assertEquals(7, form.get(Calendar.HOUR_OF_DAY));

        assertEquals(0, DateUtil.parseTime("not a time"));
        assertEquals(0, DateUtil.parseTime(null));
        assertEquals("", DateUtil.formatDepartTime("garbage"));
    }

    @Test
    public void monthDayInThePastMeansNextYear() {
        Calendar past = Calendar.getInstance();
        past.add(Calendar.DAY_OF_MONTH, -10);
        String text = (past.get(Calendar.MONTH) + 1) + "月" + past.get(Calendar.DAY_OF_MONTH) + "日 09:00";
        Calendar read = at(DateUtil.parseTime(text));
        assertEquals(past.get(Calendar.YEAR) + 1, read.get(Calendar.YEAR));
    }

    @Test
    public void nowAndExpiryRules() {
        long now = System.currentTimeMillis();
        assertTrue(DateUtil.isWithin(DateUtil.parseTime("现在"), 0));
        assertFalse(DateUtil.isWithin(now + 3600_000L, 30));
        assertTrue(DateUtil.isExpired(now - 3600_000L, 30));
        assertFalse(DateUtil.isExpired(now - 60_000L, 30));
        assertFalse(DateUtil.isExpired(0, 0));
        // Seconds and milliseconds of the same day are the same year.
        assertTrue(DateUtil.isSameYear(now / 1000, now));
    }
}

/*
 * Checks that a time one month from now at noon, with the same day number, gets relative text
 * without the today label, and that toDisplayLabel gives it no label at all.
 */
package com.didi.es.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The airport pick-up form's day label for a flight's arrival (FormStore.getDepartTime). */
@RunWith(RobolectricTestRunner.class)
public class DateTimeUtilTest {

    @Test
    public void theSameDayNumberAMonthLaterGetsNoDayLabel() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.add(Calendar.MONTH, 1);
        String relative = DateTimeUtil.formatRelativeDate(c.getTimeInMillis());

        assertFalse(relative, relative.contains("今天"));
        assertNull(DateTimeUtil.toDisplayLabel(relative));
    }
}

package com.didi.sdk.logging.file;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The daily roll of the log files: dates a whole number of days from another one.
 */
public class RollingCalendar extends GregorianCalendar {

    /**
     * The date periods days after now (before it when negative), at the same time of day.
     */
    public Date getRelativeDate(Date now, int periods) {
        setTime(now);
        add(Calendar.DAY_OF_MONTH, periods);
        return getTime();
    }
}

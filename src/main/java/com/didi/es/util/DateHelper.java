package com.didi.es.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A day some days away from today (the offset; 0 is today, -1 yesterday): its time in
 * milliseconds and its text in a date pattern.
 */
public class DateHelper {

    private int dayOffset;

    public void setDayOffset(int dayOffset) {
        this.dayOffset = dayOffset;
    }

    private Calendar day() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return calendar;
    }

    /** The day in the SimpleDateFormat pattern, such as "MM月dd日". */
    public String formatDay(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(day().getTime());
    }

    public long getDateTime() {
        return day().getTimeInMillis();
    }
}

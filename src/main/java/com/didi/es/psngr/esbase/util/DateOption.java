package com.didi.es.psngr.esbase.util;

import com.didi.es.base.util.DateTimeUtil;

import java.util.Calendar;

/**
 * A day counted from the server's today (China time), at an hour and minute: dayIndex -1 is
 * yesterday, 0 today. The offset is how far the device clock runs ahead of the server's.
 */
public class DateOption {

    private final long timeOffset;
    private int dayIndex;
    private int hour;
    private int minute;

    public DateOption(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    public void setDayIndex(int dayIndex) {
        this.dayIndex = dayIndex;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public long getTimeMillis() {
        Calendar calendar = Calendar.getInstance(DateTimeUtil.getEastEightZone());
        calendar.setTimeInMillis(System.currentTimeMillis() - timeOffset);
        calendar.add(Calendar.DATE, dayIndex);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}

/*
 * Static holder for the fixed UTC+8 zone.
 */
package com.didi.es.base.util;

import java.util.TimeZone;

/**
 * 时区
 */
public final class TimeZoneUtil {

    private TimeZoneUtil() {
    }

    /** 东八区 (北京时间) */
    public static TimeZone getEastEightZone() {
        // A fixed offset id, so no daylight saving applies.
        return TimeZone.getTimeZone("GMT+08:00");
    }
}

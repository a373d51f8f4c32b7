package com.didi.es.psngr.esbase.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time formatting in the service's time zone (GMT+8), and the few time checks the pages use.
 */
public class TimeUtil2 {
    private static final long DAY_MILLIS = 24L * 3600 * 1000;
    private static final long BOOKING_DAYS = 3;
    private static final long COOLDOWN_MILLIS = 1000;
    private static long lastExposureTime;
    private static long lastCooldownTime;
    private static int lastDayOfYear = -1;

    public static TimeZone getTimeZone() {
        return TimeZone.getTimeZone("GMT+08:00");
    }

    /** Whether the device's own zone is the service's zone. */
    public static boolean isDefaultTimeZone() {
        return TimeZone.getDefault().getRawOffset() == getTimeZone().getRawOffset();
    }

    public static String format(String pattern, long millis) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setTimeZone(getTimeZone());
        return format.format(new Date(millis));
    }

    /** Formats with the pattern, or as yyyy-MM-dd when the pattern is empty. */
    public static String formatDate(String pattern, long millis) {
        return format(TextUtils.isEmpty(pattern) ? "yyyy-MM-dd" : pattern, millis);
    }

    public static String formatDate(long millis) {
        return formatDate(null, millis);
    }

    /** Formats with the pattern, or as yyyy-MM-dd HH:mm when the pattern is empty. */
    public static String formatTime(String pattern, long millis) {
        return format(TextUtils.isEmpty(pattern) ? "yyyy-MM-dd HH:mm" : pattern, millis);
    }

    public static String formatTime(long millis) {
        return formatTime(null, millis);
    }

    public static String formatDateTime(long millis) {
        return formatTime(null, millis);
    }

    public static String formatNow(String pattern) {
        return format(pattern, System.currentTimeMillis());
    }

    public static String formatCurrentTime(String pattern) {
        return formatNow(pattern);
    }

    /** The current hour of the day, 0-23, as text. */
    public static String getHour(String unused) {
        return String.valueOf(calendar(System.currentTimeMillis()).get(Calendar.HOUR_OF_DAY));
    }

    public static String getNowHour(String unused) {
        return getHour(unused);
    }

    /** Whether two times given in epoch seconds fall on the same day. */
    public static boolean isSameDay(long firstSeconds, long secondSeconds) {
        Calendar first = calendar(firstSeconds * 1000);
        Calendar second = calendar(secondSeconds * 1000);
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    /** Whether two times given in epoch seconds fall in the same year. */
    public static boolean isSameYear(long firstSeconds, long secondSeconds) {
        return calendar(firstSeconds * 1000).get(Calendar.YEAR) == calendar(secondSeconds * 1000).get(Calendar.YEAR);
    }

    /**
     * Whether the time (ms) has been reached on the server's clock: the server is serverOffset ms
     * behind the device, and margin ms are allowed before the time.
     */
    public static boolean isWithinRange(long millis, long margin, long serverOffset) {
        return millis > 0 && millis - margin <= System.currentTimeMillis() - serverOffset;
    }

    /** The same check on the server's clock, made only where it is switched on (false otherwise). */
    public static boolean isWithinRange(long millis, long margin, boolean enabled) {
        return enabled && isWithinRange(millis, margin, com.didi.es.biz.config.AppConfig.UserFuncConfig.getTimeOffset());
    }

    /** The start of the day (ms) holding the time, on the server's clock. */
    public static long getDayTime(long millis, long margin, long serverOffset) {
        Calendar cal = calendar(millis - margin - serverOffset);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /** Whether the time lies no more than three days after now (bookings reach three days ahead). */
    public static boolean isWithinBookingDays(long now, long millis) {
        return millis - now <= BOOKING_DAYS * DAY_MILLIS;
    }

    /** True when asked again within a second of the last counted exposure; else counts this one. */
    public static synchronized boolean isPending() {
        long now = System.currentTimeMillis();
        if (now - lastExposureTime < COOLDOWN_MILLIS) {
            return true;
        }
        lastExposureTime = now;
        return false;
    }

    public static synchronized boolean isInCooldown() {
        long now = System.currentTimeMillis();
        if (now - lastCooldownTime < COOLDOWN_MILLIS) {
            return true;
        }
        lastCooldownTime = now;
        return false;
    }

    /** Whether this was already asked today; the first question of a day answers false. */
    public static synchronized boolean isToday() {
        int today = calendar(System.currentTimeMillis()).get(Calendar.DAY_OF_YEAR);
        boolean same = today == lastDayOfYear;
        lastDayOfYear = today;
        return same;
    }

    private static Calendar calendar(long millis) {
        Calendar cal = Calendar.getInstance(getTimeZone());
        cal.setTimeInMillis(millis);
        return cal;
    }
}

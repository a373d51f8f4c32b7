package com.didi.es.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The time helper of the company-car screens; formatting is
 * {@link com.didi.es.psngr.esbase.util.DateUtil}'s. A chosen use-car time reads "现在" (now),
 * "今天 HH:mm", "明天 HH:mm", "后天 HH:mm", "M月d日 HH:mm" or "yyyy-MM-dd HH:mm", or the order form's
 * "MM月dd日 <day>,yyyy-MM-dd HH:mm", whose part after the comma is read.
 */
public class DateUtil extends com.didi.es.psngr.esbase.util.DateUtil {

    private static final String NOW = "现在";
    private static final String[] DAYS = {"今天", "明天", "后天"};

    /** Milliseconds of a use-car time text, or 0 when it can't be read. */
    public static long parseTime(String text) {
        if (text == null) {
            return 0;
        }
        String t = text.trim();
        if (t.contains(NOW)) {
            return System.currentTimeMillis();
        }
        if (t.contains(",")) {
            t = t.substring(t.indexOf(',') + 1).trim();
        }
        for (int i = 0; i < DAYS.length; i++) {
            if (t.startsWith(DAYS[i])) {
                long hm = parse("HH:mm", t.substring(DAYS[i].length()).trim());
                if (hm < 0) {
                    return 0;
                }
                Calendar day = Calendar.getInstance(getTimeZone());
                Calendar time = Calendar.getInstance(getTimeZone());
                time.setTimeInMillis(hm);
                day.add(Calendar.DAY_OF_MONTH, i);
                day.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
                day.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
                day.set(Calendar.SECOND, 0);
                day.set(Calendar.MILLISECOND, 0);
                return day.getTimeInMillis();
            }
        }
        long full = parse("yyyy-MM-dd HH:mm", t);
        if (full >= 0) {
            return full;
        }
        Calendar now = Calendar.getInstance(getTimeZone());
        long monthDay = parse("yyyy M月d日 HH:mm", now.get(Calendar.YEAR) + " " + t);
        if (monthDay < 0) {
            return 0;
        }
        Calendar c = Calendar.getInstance(getTimeZone());
        c.setTimeInMillis(monthDay);
        c.set(Calendar.YEAR, now.get(Calendar.YEAR));
        if (c.getTimeInMillis() < now.getTimeInMillis() - 24L * 3600 * 1000) {
            c.add(Calendar.YEAR, 1);
        }
        return c.getTimeInMillis();
    }

    public static long toTimeMillis(String text) {
        return parseTime(text);
    }

    private static long parse(String pattern, String text) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            format.setTimeZone(getTimeZone());
            return format.parse(text).getTime();
        } catch (ParseException | RuntimeException e) {
            return -1;
        }
    }

    /** Milliseconds of a server time "yyyy-MM-dd HH:mm:ss" (or without seconds), or 0. */
    public static long parse(String text) {
        if (text == null) {
            return 0;
        }
        long t = parse("yyyy-MM-dd HH:mm:ss", text.trim());
        if (t < 0) {
            t = parse("yyyy-MM-dd HH:mm", text.trim());
        }
        return t < 0 ? 0 : t;
    }

    public static java.util.Date parseDate(String text) {
        return new java.util.Date(parse(text));
    }

    /** The use-car time text as the server takes it: "yyyy-MM-dd HH:mm:ss", or "" when unreadable. */
    public static String formatDepartTime(String text) {
        long millis = parseTime(text);
        return millis <= 0 ? "" : format("yyyy-MM-dd HH:mm:ss", millis);
    }

    /** Whether the time is no later than marginMinutes from now (it counts as "now"). */
    public static boolean isWithin(long millis, int marginMinutes) {
        return millis > 0 && millis <= System.currentTimeMillis() + marginMinutes * 60000L;
    }

    /** Whether the time lies more than marginMinutes in the past. */
    public static boolean isExpired(long millis, int marginMinutes) {
        return millis > 0 && millis < System.currentTimeMillis() - marginMinutes * 60000L;
    }

    /** Whether the time is before now plus marginMinutes. */
    public static boolean isBefore(long millis, int marginMinutes) {
        return millis > 0 && millis < System.currentTimeMillis() + marginMinutes * 60000L;
    }

    /** Whether two times (seconds or milliseconds since 1970) fall in the same year. */
    public static boolean isSameYear(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first < 100000000000L ? first * 1000 : first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second < 100000000000L ? second * 1000 : second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR);
    }
}

/*
 * Converts between timestamps, date strings and localized relative-day labels (today, tomorrow,
 * the day after) for departure times, and formats second counts as clock-style durations. Several
 * methods take an offset de that is subtracted from System.currentTimeMillis() before comparing
 * days, so the caller's notion of now can be shifted; formatRelativeDay also subtracts it from its
 * input. Relative labels come from ResourcesHelper string resources, so parsing methods such as
 * parseDepartTime match prefixes against those same localized strings. parseDepartTime depends on
 * parseHour and parseMinute reading fixed character positions. There are no fields besides one
 * constant, and formatters and calendars are created per call, so no state is shared between
 * calls.
 */
package com.didi.es.base.util;

import android.text.TextUtils;

import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.log.LogUtil;
import com.didi.es.psngr.esbase.util.DateUtil;
import com.didi.es.psngr.esbase.util.ResourcesHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期--时间工具
 */
public class DateTimeUtil {
    /**
     * Milliseconds in 24 hours (86,400,000); formatDayLabel buckets the gap between two
     * midnight-parsed dates with it. The int product fits before widening to long.
     */
    private final static long ONE_DAY_MILLIS = 24 * 3600 * 1000;

    /**
     * 将 yyyy-MM-dd HH:mm 格式的字符串解析为日期
     *
     * @param dateText yyyy-MM-dd HH:mm 格式的字符串
     * @return 解析失败返回 null
     */
    public static Date parseDate(String dateText) {
        // Locale.CHINA fixes date symbols regardless of device locale; SimpleDateFormat is lenient
        // by default, so out-of-range fields roll over instead of failing.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Date d = null;
        try {
            // parse reads from the start and ignores trailing text; a ParseException leaves d
            // null, which is what callers receive.
            d = format.parse(dateText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * 立即用车时根据相对时间戳返回日期
     * 形如:今天 15:09 或明天 12:00
     *
     * @param time 相对日期字符串
     * @return 反馈一个日期,形式为时间戳
     */
    public static long parseDepartTime(String time) {
        String tomorrow = ResourcesHelper.getString(R.string.date_time_tomorrow);  //明天
        String afterTomorrow = ResourcesHelper.getString(R.string.date_time_after_tomorrow);  //后天

        //获取当前日期
        Calendar calendar = Calendar.getInstance();
        Date d;
        // Tomorrow is tested first, so a string starting with both labels is treated as tomorrow;
        // anything matching neither uses the current date.
        if (time.startsWith(tomorrow)) {
            // Calendar.add rolls month and year, so the last day of a year plus one gives the
            // first day of the next.
            calendar.add(Calendar.DATE, 1);
            d = calendar.getTime();
        } else if (time.startsWith(afterTomorrow)) {
            calendar.add(Calendar.DATE, 2);
            d = calendar.getTime();
        } else {
            d = calendar.getTime();
        }

        // Only hour and minute are replaced; seconds and milliseconds of the current instant
        // remain. Example: for "明天 15:09" parseHour reads chars 3-4 ("15") and parseMinute reads
        // from index 6 ("09" gives 9).
        d.setHours(parseHour(time));
        d.setMinutes(parseMinute(time));
        return d.getTime();
    }

    /**
     * 若为立即用车则返回校正后的当前时间,否则解析逗号后的 yyyy-MM-dd HH:mm 部分
     *
     * @param relativeDate 相对日期字符串
     * @param de           时间戳
     * @return 反馈一个日期,形式为时间戳
     */
    public static long parseRelativeTime(String relativeDate, long de) {

        //如果是当前时间则返回当前时间
        String today = ResourcesHelper.getString(R.string.date_time_now);
        // contains, not equals, so the now label anywhere in the string short-circuits to the
        // current time minus de.
        if (relativeDate.contains(today)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis() - de);
            return calendar.getTimeInMillis();
        }

        //转换相对日期
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            // Expects a label, a comma, then the date, the layout formatUseCarTime produces;
            // without a comma index 1 throws ArrayIndexOutOfBoundsException, which is not caught,
            // while a ParseException yields 0 below.
            date = format.parse(relativeDate.split(",")[1]);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //反馈时间戳
        long select_time = 0;
        if (date != null) {
            select_time = date.getTime();
        }

        return select_time;

    }

    /**
     * 收集时间中的小时信息,返回小时
     *
     * @param time 时间文本
     * @return 返回收集的小时信息
     */
    public static int parseHour(String time) {
        int hour = 0;
        try {
            if (time.length() > 3) {
                // Hour is always chars 3-4, after a three-character day prefix and space; a string
                // of length 4 throws StringIndexOutOfBoundsException, which is not caught, while
                // non-digits give 0.
                hour = Integer.parseInt(time.substring(3, 5));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return hour;
    }

    /**
     * 解析出字符串中的分钟信息
     *
     * @param time 时间
     * @return 分钟
     */
    private static int parseMinute(String time) {
        int minute = 0;
        try {
            if (time.length() > 6) {
                // Minute is everything from index 6 to the end, so any trailing text after the
                // digits makes parseInt fail and 0 is returned.
                minute = Integer.parseInt(time.substring(6));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return minute;
    }

    /**
     * 根据相对日期和起服时间返回一个提示信息 形如: 今天|13:00或明天|13:00
     *
     * @param startserverTime 起服时间
     * @return 相对日期提示
     */
    public static String formatDayAndTime(String startserverTime, long de) {
        // Input is expected as "label time" separated by one space; null, empty, or a split not
        // giving exactly two parts falls through to the today label plus the shifted current time.
        if (!TextUtils.isEmpty(startserverTime)) {
            String[] str = startserverTime.split(" ");
            if (str != null && str.length == 2) {
                String today = ResourcesHelper.getString(R.string.date_time_now);
                // Only the now label is rewritten to today plus the shifted current time; other
                // labels pass through with a pipe between day and time.
                if (str[0].equals(today)) {
                    return ResourcesHelper.getString(R.string.date_time_today) + "|" + formatDateTime(System.currentTimeMillis() - de);
                } else {
                    return str[0] + "|" + str[1];
                }
            }
        }
        return ResourcesHelper.getString(R.string.date_time_today) + "|" + formatDateTime(System.currentTimeMillis() - de);
    }

    /**
     * 根据相对日期和起服时间返回一个label 形如: 今天|13:00或明天|13:00
     *
     * @param startserverTime 起服时间
     * @return 相对日期提示
     */
    public static String formatDayAndTimeLabel(String startserverTime, long de) {
        // Same steps as formatDayAndTime, so both return the same string for every input.
        if (!TextUtils.isEmpty(startserverTime)) {
            String[] str = startserverTime.split(" ");
            if (str != null && str.length == 2) {
                String today = ResourcesHelper.getString(R.string.date_time_now);
                if (str[0].equals(today)) {
                    return ResourcesHelper.getString(R.string.date_time_today) + "|" + formatDateTime(System.currentTimeMillis() - de);
                } else {
                    return str[0] + "|" + str[1];
                }
            }
        }
        return ResourcesHelper.getString(R.string.date_time_today) + "|" + formatDateTime(System.currentTimeMillis() - de);
    }

    /**
     * 按东八区时区格式化时间戳
     *
     * @param time 要转换的时间戳
     * @return 反馈转换后的时间字符串
     */
    /** A count of seconds as minutes and seconds, "mm:ss"; for example 75 gives "01:15". */
    public static String formatSeconds(long seconds) {
        // Integer division gives whole minutes, not capped at 59: 3725 gives "62:05". Locale.US
        // keeps ASCII digits.
        return String.format(java.util.Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatDateTime(long time) {
        Date d = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("", Locale.CHINA);
        // The fixed GMT+08:00 zone makes the output the same whatever zone the device is set to.
        format.setTimeZone(getEastEightZone());
        return format.format(d);
    }

    /**
     * 时间字符串格式化:将"2014-06-20 20:36"返回成:"今天|20:36"、"明天|20:36"或"后天|20:36"
     *
     * @param s 时间字符串
     * @return 返回格式化后的时间字符串或null
     */
    public static String formatDayLabel(String s, long de) {
        StringBuilder sb = new StringBuilder();
        String time = "";
        String day = "";
        // Splits on spaces into day and time parts; fewer than two parts returns null.
        String[] date = s.split(" ");
        if (date.length < 2) {
            return null;
        }
        String today = ResourcesHelper.getString(R.string.date_time_now);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        day = date[0];
        time = date[1];

        // Containment is reversed: the day part is searched inside the now label. On a match the
        // first five chars of the time are used, so "20:36:00" becomes "20:36"; a time shorter
        // than five chars throws.
        if (today.contains(day)) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis() - de);
            String y = "" + c.get(Calendar.YEAR);
            String m = "" + (c.get(Calendar.MONTH) + 1);
            String day0 = "" + c.get(Calendar.DATE);
            if (day0.length() < 2) {
                day0 = "0" + day0;
            }
            if (m.length() < 2) {
                m = "0" + m;
            }
            String hour = time.substring(0, 5);
            return sb.append(ResourcesHelper.getString(R.string.date_time_today)).append("|").append(time.substring(0, 5)).toString();
        }
        try {
            // A day that is not yyyy-MM-dd throws ParseException and the method returns null.
            Date d = sdf2.parse(day);
            long du = d.getTime();
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis() - de);
            String y = "" + c.get(Calendar.YEAR);
            String m = "" + (c.get(Calendar.MONTH) + 1);
            String day0 = "" + c.get(Calendar.DATE);
            if (day0.length() < 2) {
                day0 = "0" + day0;
            }
            if (m.length() < 2) {
                m = "0" + m;
            }
            // Today (shifted by de) is rebuilt as a zero-padded yyyy-MM-dd string and parsed with
            // the same formatter, so both values are local midnights; across a daylight-saving
            // change the gap can differ from a day multiple by an hour.
            Date today_d = sdf2.parse(y + "-" + m + "-" + day0);
            long todayTime = today_d.getTime();
            long offset = du - todayTime;
            LogUtil.e("offset: " + offset);
            // Below one day is today, which includes past dates since their offset is negative;
            // one to two days is tomorrow; everything further ahead is the day after. Example: a
            // date one calendar day after today gives 86,400,000, i.e. tomorrow.
            if (offset < ONE_DAY_MILLIS) {
                sb.append(ResourcesHelper.getString(R.string.date_time_today));
            } else if (offset >= ONE_DAY_MILLIS && offset < ONE_DAY_MILLIS * 2) {
                sb.append(ResourcesHelper.getString(R.string.date_time_tomorrow));
            } else {
                sb.append(ResourcesHelper.getString(R.string.date_time_after_tomorrow));
            }
            return sb.append("|").append(time.substring(0, 5)).toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查看当前时间与要返回时间的差值,如果差值为当天,返回今天+具体时间;
     * 如果为第二天返回明天+时间;如果为第三天返回后天+时间;否则返回空字符串
     * 形如: 今天 13:00或明天 13:00
     *
     * @param time 时间
     * @return 相对日期提示或空字符串
     */
    public static String formatRelativeDay(long time, long de) {
        // Zero or negative timestamps return an empty string.
        if (time < 1) {
            return "";
        }

        try {
            //服务器时间
            long system_time = time;
            // The input is shifted by de just like now, so both sides of the comparison use the
            // same offset.
            system_time -= de;
            SimpleDateFormat sdf = new SimpleDateFormat("", Locale.CHINA);
            Date date = new Date(system_time);
            String format = sdf.format(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(system_time);
            int day1 = calendar.get(Calendar.DAY_OF_YEAR);
            int year1 = calendar.get(Calendar.YEAR);
            //今天
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTimeInMillis(System.currentTimeMillis() - de);
            // Day-of-year and year are compared together so the same day number in another year
            // does not match; calendar1 is then advanced one day at a time, which handles year
            // ends.
            if (day1 == calendar1.get(Calendar.DAY_OF_YEAR) && year1 == calendar1.get(Calendar.YEAR)) {
                return ResourcesHelper.getString(R.string.date_time_today) + " " + format;
            }
            //明天
            calendar1.add(Calendar.DATE, 1);
            if (day1 == calendar1.get(Calendar.DAY_OF_YEAR) && year1 == calendar1.get(Calendar.YEAR)) {
                return ResourcesHelper.getString(R.string.date_time_tomorrow) + " " + format;
            }
            //后天
            calendar1.add(Calendar.DATE, 1);
            if (day1 == calendar1.get(Calendar.DAY_OF_YEAR) && year1 == calendar1.get(Calendar.YEAR)) {
                return ResourcesHelper.getString(R.string.date_time_after_tomorrow) + " " + format;
            }
        } catch (Exception e) {

        } // end try/catch

        // Reached for dates outside the three-day window or after any exception, which the catch
        // swallows.
        return "";
    }

    /**
     * 订单中用车日期和时间范围转换几类方式
     *
     * @param time 从服务器获取的时间戳
     * @return 处理好的字符串
     */
    public static String formatUseCarTime(long time, long de) {
        String today = ResourcesHelper.getString(R.string.date_time_today);
        // The today label acts as a placeholder before the comma and is later swapped for the real
        // day label; parseRelativeTime splits on this comma.
        String toDayStr = "" + today + "" + ",yyyy-MM-dd HH:mm";
        Date d = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat(toDayStr);

        String useCarTime = format.format(d);

        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");

        String useCarDay = format1.format(d);//订单用车日期

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis() - de);

        String dayLabel = "";
        String tody = format1.format(c.getTime());  //系统时间
        // Three checks run against successive days and at most one can match; if none does,
        // dayLabel stays empty and the placeholder is removed, leaving only the comma and date.
        if (useCarDay.equals(tody)) {
            dayLabel = today;
        }
        c.add(Calendar.DATE, 1);
        String tomorrow = format1.format(c.getTime());
        if (useCarDay.equals(tomorrow)) {
            dayLabel = ResourcesHelper.getString(R.string.date_time_tomorrow);
        }
        c.add(Calendar.DATE, 1);
        String tomorrow1 = format1.format(c.getTime());
        if (useCarDay.equals(tomorrow1)) {
            dayLabel = ResourcesHelper.getString(R.string.date_time_after_tomorrow);
        }

        LogUtil.e("todayStr=" + dayLabel + ",useCarTime=" + useCarTime);
        // replace swaps every occurrence of the today label, so a ride tomorrow gives the tomorrow
        // label, a comma and the yyyy-MM-dd HH:mm value.
        return useCarTime.replace(today, dayLabel);
    }

    /**
     * 安全地解析 "yyyy-MM-dd HH:mm:ss" 格式的字符串为 long 型时间
     *
     * @param dateStr 符合 "yyyy-MM-dd HH:mm:ss" 格式的字符串
     * @return 解析失败会返回 0
     */
    public static long parseDateTimeSafe(String dateStr) {
        // Null or empty input returns 0 before parsing; catching Exception means any other failure
        // also yields 0.
        if (TextUtils.isEmpty(dateStr)) {
            return 0;
        }
        long ret = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            ret = simpleDateFormat.parse(dateStr).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 秒数转换为 hh:mm:ss 格式，不足两个字符补 0
     *
     * @param timeInSexond 秒
     * @return 字符串格式, 小时超过 99 返回 ""
     */
    public static String formatDuration(long timeInSexond) {
        // Non-positive seconds give "00:00"; under an hour gives mm:ss, e.g. 125 gives "02:05";
        // from an hour gives hh:mm:ss, e.g. 3725 gives "01:02:05"; 100 hours or more (360,000 s)
        // give an empty string.
        if (timeInSexond <= 0) {
            return "00:00";
        }

        String tempTime = "";
        long minitueTemp = timeInSexond / 60;
        if (minitueTemp < 60) {
            long secondTemp = timeInSexond % 60;
            tempTime = padTwoDigits(minitueTemp) + ":" + padTwoDigits(secondTemp);
        } else {
            long hourTemp = minitueTemp / 60;
            if (hourTemp > 99) {
                tempTime = "";
            } else {
                minitueTemp = minitueTemp % 60;
                // Seconds are recomputed by subtraction, which equals timeInSexond % 60.
                long secondTemp = timeInSexond - hourTemp * 3600 - minitueTemp * 60;
                tempTime = padTwoDigits(hourTemp) + ":" + padTwoDigits(minitueTemp) + ":" + padTwoDigits(secondTemp);
            }
        }
        return tempTime;
    }

    /**
     * 格式化时间
     *
     * @param timeInSeocnd 秒
     * @return 字符串格式，小时超过 99 返回 ""
     */
    public static String formatDurationCompact(long timeInSeocnd) {
        // Same breakdown as formatDuration without separators, e.g. 125 gives "0205" and 3725
        // gives "010205"; non-positive input gives an empty string rather than "00:00".
        if (timeInSeocnd <= 0) {
            return "";
        }

        String tempTime = "";

        long minitueTemp = timeInSeocnd / 60;
        if (minitueTemp < 60) {
            long secondTemp = timeInSeocnd % 60;
            tempTime = padTwoDigits(minitueTemp) + "" + padTwoDigits(secondTemp) + "";
        } else {
            long hourTemp = minitueTemp / 60;
            if (hourTemp > 99) {
                //the hour can not be larger than 99
                tempTime = "";
            } else {
                minitueTemp = minitueTemp % 60;
                long secondTemp = timeInSeocnd - hourTemp * 3600 - minitueTemp * 60;
                tempTime = padTwoDigits(hourTemp) + "" + padTwoDigits(minitueTemp) + "" + padTwoDigits(secondTemp) + "";
            }
        }

        return tempTime;
    }

    /**
     * 数字不够两位补 0
     *
     * @param input 被格式化的数字
     */
    public static String padTwoDigits(long input) {
        // Only 0 to 9 get a leading zero; negatives and multi-digit values are returned as-is,
        // e.g. 7 gives "07" and -3 gives "-3".
        return (input >= 0 && input < 10) ? ("0" + input) : ("" + input);
    }

    /**
     * 字符串日期转换为毫秒
     * yyyy-MM-dd HH:mm:ss to ms
     */
    public static long parseDateTime(String stringTime) {
        // Unlike parseDateTimeSafe, there is no empty check and only ParseException is caught;
        // unparseable text returns 0.
        long millisecond = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            millisecond = simpleDateFormat.parse(stringTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millisecond;
    }

    /**
     * 获取当前时间和结束时间的显示,相差一天 内为 今天 与 明天
     */
    public static String formatDateRange(long beginTime, long endTime) {
        Calendar currentCalendar = Calendar.getInstance();
        Calendar nextCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(beginTime);
        nextCalendar.setTimeInMillis(endTime);
        String currentMinute = formatDateTime(beginTime);
        String result = "";
        // Day comparison uses the device default zone while times are formatted in GMT+08:00.
        // Within one year, a day-of-year offset of zero or less gives a plain end time, one adds
        // the tomorrow label, and more falls back to DateUtil.format.
        if ((currentCalendar.get(Calendar.YEAR) == nextCalendar.get(Calendar.YEAR))) {
            String dayPrefix = "";
            String nextMinute = "";
            int offset = nextCalendar.get(Calendar.DAY_OF_YEAR) - currentCalendar.get(Calendar.DAY_OF_YEAR);
            if (offset <= 1) {
                nextMinute = formatDateTime(nextCalendar.getTimeInMillis());
                if (offset == 1) {
                    dayPrefix = ResourcesHelper.getString(R.string.date_time_tomorrow);
                }
            } else {
                nextMinute = DateUtil.format("", endTime);
            }
            result = currentMinute + " - " + dayPrefix + nextMinute;
        } else {
            // Across a year boundary the end is rendered with DateUtil.formatDate, even when it is
            // the next day.
            result = currentMinute + " - " + DateUtil.formatDate(endTime);
        }
        return result;
    }

    /**
     * 返回出发时间描述(月、日、星期及时间)
     */
    public static String formatDepartTime(long time) {
        // Fields are read in GMT+08:00 to match formatDateTime; DAY_OF_WEEK runs from 1 (Sunday)
        // to 7, so subtracting one indexes weeks from 0.
        Calendar c = Calendar.getInstance(getEastEightZone());
        c.setTimeInMillis(time);
        String[] weeks = { "", "", "", "", "", "", "" };
        int year = c.get(Calendar.YEAR);
        int month;
        int day;
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        String dateTime = formatDateTime(time);
        Calendar current = Calendar.getInstance();
        int currentYear = current.get(Calendar.YEAR);
        int currentMonth = current.get(Calendar.MONTH);
        int currentDayOfMonth = current.get(Calendar.DAY_OF_MONTH);
        // The guard keeps the weeks lookup in bounds; the chosen resource receives month, day, the
        // weekday when used, and the formatted time, in that order.
        if (dayOfWeek < 0 || dayOfWeek > 6) {
            return String.format(ResourcesHelper.getString(R.string.book_depart_time), month, day, dateTime);
        }
        return String.format(ResourcesHelper.getString(R.string.book_depart_time_week), month, day, weeks[dayOfWeek], dateTime);
    }

    /**
     * 判断默认时区是否为东八区
     */
    public static boolean isEastEightZone() {
          // Compares only the raw offset, 28,800,000 ms = 8 × 3600 × 1000, so daylight saving is
          // ignored and any zone with that standard offset counts.
          return TimeZone.getDefault().getRawOffset() == 28800000;
    }

    public static TimeZone getEastEightZone() {
        // A fixed-offset zone ID, so no daylight-saving rules apply.
        return TimeZone.getTimeZone("GMT+08:00");
    }
}

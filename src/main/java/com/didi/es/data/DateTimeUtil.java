/*
 * Formats and compares trip departure times for display. It turns timestamps into relative day
 * labels (today, tomorrow, the day after) and turns time-picker values into labels, validity
 * checks or epoch milliseconds. It also counts calendar days between instants. Most "now" values
 * are the device clock minus UserFuncConfig's time offset, while the parse-based picker checks use
 * the raw clock and the default time zone. formatRelativeDate emits a comma-separated string whose
 * parts toDisplayLabel reads back. The picker methods share one input shape: a TimeValue for the
 * date, plus hour and minute strings that may end in the '点' and '分' suffixes.
 */
package com.didi.es.data;

import android.text.TextUtils;

import com.didi.es.base.util.TimeZoneUtil;
import com.didi.es.biz.config.user.UserFuncConfig;
import com.didi.es.fw.ui.picker.timepicker.TimePickerWheel;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeUtil {

    public static final int HOUR_MILLIS = 3600 * 1000;
    public static final int HOURS_PER_DAY = 24;
    /**
     * One formatter is shared by every formatTime call, and each call overwrites its time zone
     * before formatting.
     */
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);

    /**
     * Picks a label by whole yyyy-MM-dd date. Today gets the today label, tomorrow the tomorrow
     * label, the next day the after-tomorrow label, and any other day no label.
     */
    public static String formatRelativeDate(long timestamp) {
        // Reference time for the labels: the device clock minus UserFuncConfig's offset, so a
        // positive offset moves "now" back.
        long serverTime = System.currentTimeMillis() - UserFuncConfig.getTimeOffset();

        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(serverTime);
        String today = dayFormat.format(calendar.getTime());

        calendar.add(Calendar.DAY_OF_MONTH, 1);
        String tomorrow = dayFormat.format(calendar.getTime());

        calendar.add(Calendar.DAY_OF_MONTH, 1);
        String afterTomorrow = dayFormat.format(calendar.getTime());

        calendar.setTimeInMillis(timestamp);
        String targetDate = dayFormat.format(calendar.getTime());

        String dateString = "";
        if (targetDate.equals(today)) {
            dateString = ResourceUtil.getString(R.string.date_time_today);
        } else if (targetDate.equals(tomorrow)) {
            dateString = ResourceUtil.getString(R.string.date_time_tomorrow);
        } else if (targetDate.equals(afterTomorrow)) {
            dateString = ResourceUtil.getString(R.string.date_time_after_tomorrow);
        }

        // The result has two parts split by a comma: a short month-day with the label if any, then
        // the full yyyy-MM-dd HH:mm.
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 " + dateString + ",yyyy-MM-dd HH:mm", Locale.getDefault());
        // Example: a timestamp for tomorrow at 09:30 gives the month-day, a space and the tomorrow
        // label, then a comma and the full date with 09:30. A day three or more days out leaves
        // the label empty.
        return sdf.format(new Date(timestamp));
    }

    /**
     * Parses the string as decimal epoch milliseconds. Null, empty or unparseable input returns an
     * empty string instead of throwing.
     */
    public static String formatRelativeDateString(String timestamp) {
        String result = "";
        if (!TextUtils.isEmpty(timestamp)) {
            try {
                result = formatRelativeDate(Long.parseLong(timestamp));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Turns a formatRelativeDate-style string into "label|HH:mm". If the now label contains the
     * first comma part, the current offset time is returned; an empty first part also matches,
     * because every string contains the empty string. Otherwise a second part is required, and
     * only today, tomorrow and the day after map to a label; any other date gives null.
     */
    public static String toDisplayLabel(String stringVal){
        String[] valArr = stringVal.split(",");
        String nowStr = ResourceUtil.getString(R.string.date_time_now);
        String today = ResourceUtil.getString(R.string.date_time_today);
        if (valArr.length > 0 && nowStr.contains(valArr[0])){
            long serverTime = System.currentTimeMillis() - UserFuncConfig.getTimeOffset();
            SimpleDateFormat sdf = new SimpleDateFormat(today + "|HH:mm", Locale.CHINA);
            return sdf.format(new Date(serverTime));
        } else if (valArr.length < 2){
            return null;
        }

        // Characters 0–9 are the date and everything from 11 on is the time. A second part shorter
        // than 10 characters throws here.
        String tarDayStr = valArr[1].substring(0,10);
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        long serverTime = System.currentTimeMillis() - UserFuncConfig.getTimeOffset();
        calendar.setTimeInMillis(serverTime);
        String todayStr = dayFormat.format(calendar.getTime());
        if (tarDayStr.equals(todayStr)){
            return today + "|" + valArr[1].substring(11);
        }

        calendar.add(Calendar.DAY_OF_MONTH, 1);
        String tomorrow = dayFormat.format(calendar.getTime());
        String tomorrowL = ResourceUtil.getString(R.string.date_time_tomorrow);
        if (tarDayStr.equals(tomorrow)){
            return tomorrowL + "|" + valArr[1].substring(11);
        }

        calendar.add(Calendar.DAY_OF_MONTH, 1);
        String afterTomorrow = dayFormat.format(calendar.getTime());
        String afterTomorrowL = ResourceUtil.getString(R.string.date_time_after_tomorrow);
        if (tarDayStr.equals(afterTomorrow)){
            return afterTomorrowL + "|" + valArr[1].substring(11);
        }
        return null;
    }

    /**
     * With isNow, this formats the offset clock in the fixed East-Eight zone. Otherwise only
     * timeValue.day is compared with the day of month of today, tomorrow and the day after in that
     * zone; the month and year are not checked. Missing inputs or no match return an empty string.
     */
    public static String buildDepartLabel(boolean isNow, TimePickerWheel.TimeValue timeValue, String hourStr, String minuteStr) {

        if (isNow) {
            long serverTime = System.currentTimeMillis() - UserFuncConfig.getTimeOffset();
            String today = ResourceUtil.getString(R.string.date_time_today);
            SimpleDateFormat sdf = new SimpleDateFormat(today + "|HH:mm", Locale.CHINA);
            sdf.setTimeZone(TimeZoneUtil.getEastEightZone());
            return sdf.format(new Date(serverTime));
        } else {
            Calendar calendar = Calendar.getInstance(TimeZoneUtil.getEastEightZone());
            long serverTime = System.currentTimeMillis() - UserFuncConfig.getTimeOffset();
            calendar.setTimeInMillis(serverTime);

            if (timeValue != null && !StringUtils2.isEmpty(hourStr) && !StringUtils2.isEmpty(minuteStr)) {

                String hour = stripTrailingChar(hourStr, '点');
                String minute = stripTrailingChar(minuteStr, '分');

                int tarDay = timeValue.day;
                int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

                if (tarDay == currentDay) {
                    String today = ResourceUtil.getString(R.string.date_time_today);
                    return today + "|" + hour + ":" + minute;
                }

                // DAY_OF_YEAR rolls across month and year ends, so on a month's last day the next
                // comparison is against day 1.
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                currentDay = calendar.get(Calendar.DAY_OF_MONTH);
                if (tarDay == currentDay) {
                    String today = ResourceUtil.getString(R.string.date_time_tomorrow);
                    return today + "|" + hour + ":" + minute;
                }

                calendar.add(Calendar.DAY_OF_YEAR, 1);
                currentDay = calendar.get(Calendar.DAY_OF_MONTH);
                if (tarDay == currentDay) {
                    String today = ResourceUtil.getString(R.string.date_time_after_tomorrow);
                    return today + "|" + hour + ":" + minute;
                }
            }
        }
        return "";
    }

    /**
     * isNow is always valid. Otherwise the picker value is parsed in the default time zone and
     * compared with the raw device clock, without the offset. Null or empty inputs and parse
     * failures return false.
     */
    public static boolean isDepartTimeValid(boolean isNow, TimePickerWheel.TimeValue timeValue, String hourStr, String minuteStr) {
        if (isNow) {
            return true;
        }

        if (timeValue == null || StringUtils2.isEmpty(hourStr) || StringUtils2.isEmpty(minuteStr)) {
            return false;
        }

        try {
            int year = timeValue.year;
            int month = timeValue.month;
            int day = timeValue.day;
            String hour = stripTrailingChar(hourStr, '点');
            String minute = stripTrailingChar(minuteStr, '分');
            // Numbers are not zero-padded, so month 3 prints as 3. The lenient parse still reads
            // one-digit values in the MM and dd fields.
            String timeStr = String.format("%d-%d-%d %s:%s:%s", year, month, day, hour, minute, "00");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(timeStr);
            long time = date.getTime();
            long curTime = System.currentTimeMillis();
            long diff = time - curTime;
            // 预约用车时间距离当前时间要大于十分钟
            if (diff <= 600000) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            AppLogger.error("isDepartTimeValid, e = " + e);
        }
        return false;
    }

    /**
     * Returns the fixed now text for isNow. Otherwise it returns timeValue's prefix followed by
     * HH:mm. Unlike stripTrailingChar, this drops the last character of each string whatever that
     * character is. A null timeValue, an empty string or a non-numeric hour throws inside the try
     * and yields an empty string.
     */
    public static String formatPickerTime(boolean isNow, TimePickerWheel.TimeValue timeValue, String hourStr, String minuteStr) {
        if (isNow) {
            return "现在出发";
        }

        try {
            String date = timeValue.getPrefix();
            String time = "";
            String minute = minuteStr.substring(0, minuteStr.length() - 1);
            minute = "0".equals(minute) ? "00" : minute;
            int hour = Integer.parseInt(hourStr.substring(0, hourStr.length() - 1));
            // Example: hour "9点" and minute "30分" give 09:30, and minute "0分" becomes 00.
            String hourForShow = String.format("%02d", hour);
            time = hourForShow + ":" + minute;
            return date + time;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Removes at most one trailing token. Null, empty, or a string ending in another character
     * comes back unchanged; for example, "12点" with '点' gives "12".
     */
    public static String stripTrailingChar(String source, char token){
        if(source != null && source.length() > 0 && source.charAt(source.length()-1) == token){
            return source.substring(0,source.length()-1);
        }

        return source;
    }

    /**
     * Returns an absolute epoch time in milliseconds, not a difference. On success this is the
     * parsed picker time in the default zone. For isNow, missing inputs or a parse failure, it is
     * the offset-corrected current time.
     */
    public static long computeDepartTimeDiff(boolean isNow, TimePickerWheel.TimeValue timeValue, String hourStr, String minuteStr) {
        if (isNow) {
            return  System.currentTimeMillis() - UserFuncConfig.getTimeOffset();
        } else {
            if (timeValue == null || StringUtils2.isEmpty(hourStr) || StringUtils2.isEmpty(minuteStr)) {
                return  System.currentTimeMillis() - UserFuncConfig.getTimeOffset();
            }
            try {
                int year = timeValue.year;
                int month = timeValue.month;
                int day = timeValue.day;
                String hour = stripTrailingChar(hourStr, '点');
                String minute = stripTrailingChar(minuteStr, '分');
                String timeStr = String.format("%d-%d-%d %s:%s:%s", year, month, day, hour, minute, "00");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = sdf.parse(timeStr);
                long time = date.getTime();
                return time;
            } catch (Exception e) {
                AppLogger.error("getTimeMs, e = " + e);
            }
            return System.currentTimeMillis() - UserFuncConfig.getTimeOffset();
        }
    }

    public static String formatMonthDay(long timestamp){
        Date date = new Date(timestamp);
        SimpleDateFormat formater = new SimpleDateFormat("MM月dd日");
        formater.setTimeZone(DateTimeUtil.getBeijingTimeZone());
        return formater.format(date);
    }

    /**
     * Uses the raw device clock without the offset, and is positive when the timestamp falls on a
     * later GMT+08 day.
     */
    public static int daysFromNow(long timestampInMilli){
        long now = System.currentTimeMillis();
        return daysBetween(now, timestampInMilli);
    }

    public static int daysBetween(long timestampInMilli1, long timestampInMilli2){
        return daysBetweenInZone(timestampInMilli1, timestampInMilli2, true);
    }

    /**
     * Counts calendar-day boundaries in the chosen zone (GMT+08, or the device default when the
     * flag is false), not elapsed 24-hour spans. Each instant is shifted by its zone and DST
     * offsets to local wall-clock milliseconds, then cut to whole hours and then to whole days.
     * Example in GMT+08: 23:00 and 01:00 the next day are two hours apart but give 1.
     */
    public static int daysBetweenInZone(long timestampInMilli1, long timestampInMilli2, boolean useBeijingTimeZone){

        Date date1 = new Date(timestampInMilli1);
        Date date2 = new Date(timestampInMilli2);

        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(date1);
        cal2.setTime(date2);

        if(useBeijingTimeZone){
            cal1.setTimeZone(DateTimeUtil.getBeijingTimeZone());
            cal2.setTimeZone(DateTimeUtil.getBeijingTimeZone());
        }
        //以下算法是裁剪到hour
        long delta1 = date1.getTime() + cal1.get(Calendar.ZONE_OFFSET) + cal1.get(Calendar.DST_OFFSET);
        long delta2 = date2.getTime() + cal2.get(Calendar.ZONE_OFFSET) + cal2.get(Calendar.DST_OFFSET);
        int hours1 = (int)(delta1/HOUR_MILLIS);
        int hours2 = (int)(delta2/HOUR_MILLIS);
        int days1 = hours1/HOURS_PER_DAY;
        int days2 = hours2/HOURS_PER_DAY;
        return days2 - days1;
    }

    public static TimeZone getBeijingTimeZone() {
        // A fixed +8 hours with no daylight saving, so DST_OFFSET reads zero in daysBetweenInZone.
        return TimeZone.getTimeZone("GMT+08");
    }

    public static String formatTime(long timestampInMilli, TimeZone timeZone){
        Date checkTime = new Date(timestampInMilli);
        // The zone set here stays on the shared formatter until the next call changes it.
        timeFormat.setTimeZone(timeZone);
        return timeFormat.format(checkTime);
    }
}

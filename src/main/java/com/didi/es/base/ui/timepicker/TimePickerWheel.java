/*
 * Three linked wheels for choosing a booking day, hour and minute. The date wheel lists maxDay
 * consecutive days, starting at now, or at now plus bookTimeSpan plus 10 minutes when the now
 * option is off. Each hour and minute list depends on the selection to its left. When a date
 * scroll ends, the hours and then the minutes are rebuilt; when an hour scroll ends, only the
 * minutes are rebuilt. This trims times that are too early from the first bookable day and hour.
 * The label lists are shared state that the getters, isDataReady and setSelected read.
 */
package com.didi.es.base.ui.timepicker;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.didi.es.base.util.ResUtils;
import com.didi.es.base.util.StringUtils;
import com.didi.es.base.util.TimeFormatter;
import com.didi.es.base.ui.timepicker.scroll.OnScrollListener;
import com.didi.es.base.ui.timepicker.wheel.WheelView;
import com.didi.es.base.ui.timepicker.wheel.adapter.WheelAdapter;
import com.didi.es.psngr.R;
import com.didi.hotpatch.Hack;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerWheel extends RelativeLayout {

    private static final String TAG = "TimePickerWheel";
    /**
     * Hour entry for the current moment; selecting it switches the minute wheel to the
     * placeholder.
     */
    private static final String NOW_LABEL = "现在";
    /**
     * The only minute entry while the now entry is selected; in any other case isDataReady treats
     * it as incomplete.
     */
    private static final String PLACEHOLDER = "-";

    private WheelView dateWheel;
    private WheelAdapter<String> dateAdapter;

    private WheelView hourWheel;
    private WheelAdapter<String> hourAdapter;

    private WheelView minuteWheel;
    private WheelAdapter<String> minuteAdapter;

    private List<Ymd> dateList;
    private List<String> dateLabels;
    private List<String> hourLabels;
    private List<String> minuteLabels;

    private boolean containsNow = false;
    /**
     * Minutes ahead of now for the earliest bookable time; getNowCalWithSpan adds 10 more on top
     * of it.
     */
    private int bookTimeSpan = 10;
    /**
     * Number of days on the date wheel.
     */
    private int maxDay = 3;

    public TimePickerWheel(Context context) {
        super(context);
        initView();
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public TimePickerWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TimePickerWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TimePickerWheel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public boolean isContainsNow() {
        return containsNow;
    }

    /**
     * Rebuilds the wheels in this order because the hour setup reads the selected date, and the
     * minute setup follows the hour rules.
     */
    public void setContainsNow(boolean containsNow) {
        this.containsNow = containsNow;
        setupDateWheel();
        setupHourWheel();
        setupMinuteWheel();
    }

    public int getBookTimeSpan() {
        return bookTimeSpan;
    }

    public void setBookTimeSpan(int bookTimeSpan) {
        // Only stored here; the wheels use the new value at their next setup or adjust.
        this.bookTimeSpan = bookTimeSpan;
    }

    public int getMaxDay() {
        return maxDay;
    }

    public void setMaxDay(int maxDay) {
        // Only stored here; it takes effect the next time the date wheel is set up, for example
        // through setContainsNow.
        this.maxDay = maxDay;
    }

    private void initView() {
        // The wheels are built here once with the default values, before any setter can run.
        LayoutInflater.from(getContext()).inflate(R.layout.time_picker_layout_wheel, this, true);

        dateWheel = (WheelView) findViewById(R.id.wheel_view_date);
        hourWheel = (WheelView) findViewById(R.id.wheel_view_hour);
        minuteWheel = (WheelView) findViewById(R.id.wheel_view_minute);

        // setup default wheel views
        setupDateWheel();
        setupHourWheel();
        setupMinuteWheel();
    }

    /** Turns the wheels to a day, an hour label and a minute label; one not on its wheel is left as it is. */
    public void setSelected(Ymd ymd, String hour, String minute) {
        // adjustHour runs as soon as the day matches, so the hour lookup below searches that day's
        // hour list.
        for (int i = 0; ymd != null && i < dateList.size(); i++) {
            Ymd day = dateList.get(i);
            if (day.year == ymd.year && day.month == ymd.month && day.day == ymd.day) {
                dateWheel.setCurrentItem(i);
                adjustHour();
            }
        }
        if (hourLabels.contains(hour)) {
            hourWheel.setCurrentItem(hourLabels.indexOf(hour));
        }
        // Minutes are rebuilt for the chosen hour before the minute label is matched. For example,
        // a later day with any hour offers all six ten-minute entries.
        adjustMinute();
        if (minuteLabels.contains(minute)) {
            minuteWheel.setCurrentItem(minuteLabels.indexOf(minute));
        }
    }

    public Ymd getYmd() {
        int index = dateWheel.getCurrentItemIndex();
        // Returns null when the wheel index falls outside dateList.
        if (index < 0 || index >= dateList.size()) return null;
        return dateList.get(index);
    }

    public String getHour() {
        return hourWheel.getCurrentItemString();
    }

    public String getMinute() {
        return minuteWheel.getCurrentItemString();
    }

    private Calendar getNowCal() {
        return Calendar.getInstance(TimeFormatter.getTimeZone());
    }

    private Calendar getNowCalWithSpan() {
        Calendar cal = Calendar.getInstance(TimeFormatter.getTimeZone());
        // With bookTimeSpan 10, 14:35 gives 14:55, and 23:50 crosses into the next day at 00:10.
        cal.add(Calendar.MINUTE, bookTimeSpan + 10); // now plus the booking span and 10 more minutes
        return cal;
    }

    /**
     * Setup date wheel to default.
     */
    private void setupDateWheel() {
        Log.e(TAG, "setupDefaultDateWheel");
        dateList = new ArrayList<Ymd>(maxDay);
        dateLabels = new ArrayList<String>(maxDay);
        // With the now option, the first day is today. Without it, the first day is the date of
        // the shifted time, so late in the evening the list can start at tomorrow.
        Calendar cal = containsNow ? getNowCal() : getNowCalWithSpan();
        for (int i = 0; i < maxDay; ++i) {
            int y = cal.get(Calendar.YEAR);
            int m = cal.get(Calendar.MONTH) + 1; // android value is [0, 11]
            int d = cal.get(Calendar.DAY_OF_MONTH);
            // Shifted so that Sunday is 0, which matches Ymd.weekday and the index into the
            // week-day string array.
            int weekday = cal.get(Calendar.DAY_OF_WEEK) - 1; // android value is [1, 7]
            dateList.add(new Ymd(y, m, d, weekday));
            dateLabels.add(dateList.get(i).getDisplayDate());
            cal.add(Calendar.DAY_OF_YEAR, 1);
        }
        dateAdapter = new WheelAdapter<String>(dateLabels);
        dateWheel.setAdapter(dateAdapter);
        dateWheel.setScrollListener(new OnScrollListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public void onScrollEnd(View view) {
                Log.e(TAG, "setupDefaultDateWheel, onScrollEnd");
                // Posting defers the rebuild until after onScrollEnd returns. Hours are adjusted
                // before minutes because adjustMinute reads the new hour.
                post(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            try {
                                System.out.println(Hack.class);
                            } catch (Throwable e) {
                            }
                        }
                    }

                    @Override
                    public void run() {
                        Log.e(TAG, "setupDefaultDateWheel, onScrollEnd, to adjust hour/minute");
                        adjustHour();
                        adjustMinute();
                    }
                });
            }
        });
    }

    /**
     * Setup hour wheel to default. Must call this method after date wheel is ready.
     */
    private void setupHourWheel() {
        Log.e(TAG, "setupDefaultHourWheel");
        this.hourLabels = new ArrayList<String>(25); // max 24 hours and 1 "now"
        if (containsNow) {
            hourLabels.add(NOW_LABEL);
        }
        Calendar cal = getNowCalWithSpan();
        int h = cal.get(Calendar.HOUR_OF_DAY);
        int y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH) + 1; // android value is [0, 11]
        int d = cal.get(Calendar.DAY_OF_MONTH);
        // Reads the date wheel's selection, which is why the date wheel must be set up first.
        // Hours from the shifted hour to 23 are listed only if that day equals the shifted date;
        // otherwise only the now entry, if present, is listed. For example, at 14:35 with a span
        // of 10, the hours run from 14 to 23.
        Ymd ymd = getYmd();
        if (ymd != null && ymd.year == y && ymd.month == m && ymd.day == d) {
            for (; h < 24; ++h) {
                hourLabels.add(h + "点");
            }
        }
        hourAdapter = new WheelAdapter<String>(hourLabels);
        hourWheel.setAdapter(hourAdapter);
        hourWheel.setScrollListener(new OnScrollListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public void onScrollEnd(View view) {
                Log.e(TAG, "setupDefaultHourWheel, onScrollEnd");
                post(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            try {
                                System.out.println(Hack.class);
                            } catch (Throwable e) {
                            }
                        }
                    }

                    @Override
                    public void run() {
                        Log.e(TAG, "setupDefaultHourWheel, onScrollEnd, to adjust minute");
                        adjustMinute();
                    }
                });
            }
        });
    }

    /**
     * Setup minute wheel to default. Must call this method after hour wheel is ready.
     */
    private void setupMinuteWheel() {
        Log.e(TAG, "setupDefaultMinuteWheel");
        minuteLabels = new ArrayList<String>(6);
        if (containsNow) {
            // With the now option, the first hour entry is the now label, so the minutes start as
            // the single placeholder.
            minuteLabels.add(0, PLACEHOLDER);
        } else {
            Calendar cal = getNowCalWithSpan();
            int m = cal.get(Calendar.MINUTE);
            // Starts at the shifted minute rounded down to ten: 14:55 gives only 50, and 14:03
            // gives 0 through 50.
            for (int i = m / 10; i < 6; ++i) {
                minuteLabels.add(i * 10 + "分");
            }
        }
        minuteAdapter = new WheelAdapter<String>(minuteLabels);
        minuteWheel.setAdapter(minuteAdapter);
    }

    private void adjustHour() {
        Log.e(TAG, "adjustHour");
        // The old hour label is kept so it can be selected again in the rebuilt list.
        String currentHour = hourWheel.getCurrentItemString();
        int index = dateWheel.getCurrentItemIndex();
        hourLabels = new ArrayList<String>();
        // Only the first listed day is trimmed to the shifted hour onward; every later day offers
        // all 24 hours.
        if (index == 0) { // first day in the list
            if (containsNow) {
                hourLabels.add(0, NOW_LABEL);
            }
            Calendar cal = getNowCalWithSpan();
            int h = cal.get(Calendar.HOUR_OF_DAY);
            int y = cal.get(Calendar.YEAR);
            int m = cal.get(Calendar.MONTH) + 1; // android value is [0, 11]
            int d = cal.get(Calendar.DAY_OF_MONTH);
            Ymd ymd = getYmd();
            if (ymd != null && ymd.year == y && ymd.month == m && ymd.day == d) {
                for (; h < 24; ++h) {
                    hourLabels.add(h + "点");
                }
            }
        } else { // any later day
            for (int i = 0; i < 24; ++i) {
                hourLabels.add(i + "点");
            }
        }

        hourAdapter = new WheelAdapter<String>(hourLabels);
        hourWheel.setAdapter(hourAdapter);
        hourAdapter.notifyDataSetChanged(); // refresh visible data
        index = hourLabels.indexOf(currentHour);
        // An hour that is no longer listed falls back to the first entry; for example, 10 when the
        // first day now starts at 14.
        if (index < 0) index = 0;
        Log.e(TAG, "adjustHour, select " + index);
        hourWheel.scrollToItem(index);
    }

    private void adjustMinute() {
        Log.e(TAG, "adjustMinute");
        String currentMinute = minuteWheel.getCurrentItemString();
        minuteLabels = new ArrayList<String>();
        if (isNowSelected()) {
            // The now entry needs no minute, so only the placeholder is offered.
            minuteLabels.add(0, PLACEHOLDER);
        } else {
            // adjust by now or set day
            Calendar cal = getNowCalWithSpan();
            int day = cal.get(Calendar.DAY_OF_MONTH);
            int h = cal.get(Calendar.HOUR_OF_DAY);
            int m = cal.get(Calendar.MINUTE);
            Ymd ymd = getYmd();
            int selectedDay = ymd == null ? day : ymd.day;
            String hourStr = getHour();
            int hour;
            try {
                // Drops the one-character suffix to parse the hour number. A null or unparsable
                // label lands in the catch and counts as the shifted hour.
                hour = Integer.valueOf(hourStr.substring(0, hourStr.length() - 1));
            } catch (Exception e) {
                hour = h;
            }
            // Only the day of month is compared with the shifted time. When both the hour and the
            // day match, minutes before the shifted minute's ten-minute slot are dropped.
            if (h == hour && day == selectedDay) { // earliest bookable hour selected
                for (int i = m / 10; i < 6; ++i) {
                    minuteLabels.add(i * 10 + "分");
                }
            } else {
                for (int i = 0; i < 6; ++i) {
                    minuteLabels.add(i * 10 + "分");
                }
            }
        }
        minuteAdapter = new WheelAdapter<String>(minuteLabels);
        minuteWheel.setAdapter(minuteAdapter);
        minuteAdapter.notifyDataSetChanged(); // refresh visible data

        int index = minuteLabels.indexOf(currentMinute);
        // A minute that is no longer listed falls back to the first entry, as adjustHour does for
        // hours.
        if (index < 0) index = 0;

        Log.e(TAG, "adjustMinute, select " + index);
        minuteWheel.scrollToItem(index);
    }

    /**
     * Check if "现在" is selected in wheel, must be containsNow is true.
     * Please check {@link #isContainsNow()} before invoke this, otherwise, may receive a mistake result.
     *
     * @return whether "现在" selected
     */
    public boolean isNowSelected() {
        // Compares only the hour label text and does not read containsNow.
        return NOW_LABEL.equals(getHour());
    }

    /**
     * Check if data in wheel all set.
     *
     * @return whether all data is set
     */
    public boolean isDataReady() {
        Log.e(TAG, "isDataReady, getYmd   = " + (getYmd() != null ? getYmd().toString() : "null"));
        Log.e(TAG, "getHour   = " + getHour());
        Log.e(TAG, "getMinute = " + getMinute());
        // Placeholder minutes count as complete only together with the now label; TimePickerPopup
        // retries confirmation until this returns true.
        return getYmd() != null
                && !StringUtils.isEmpty(getHour())
                && !StringUtils.isEmpty(getMinute())
                && (isNowSelected() || !getMinute().equals(PLACEHOLDER));
    }

    public static class Ymd {
        public final int year;
        public final int month;
        public final int day;
        public final int weekday; // 0 = Sunday, 6 = Saturday

        /**
         * Takes the year, a month from 1 to 12, the day of month and a weekday from 0 to 6, in
         * that order.
         */
        public Ymd(int y, int m, int d, int n) {
            year = y;
            month = m;
            day = d;
            weekday = n;
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        public String getDisplayDate() {
            String[] weekStrArray = ResUtils.getStringArray(R.array.time_picker_week_day);
            // Today is judged in the default time zone, not TimeFormatter's zone. A weekday
            // outside 0 to 6 drops the week-day name from the label.
            Calendar cal = Calendar.getInstance();
            int y = cal.get(Calendar.YEAR);
            int m = cal.get(Calendar.MONTH) + 1; // android value is [0, 11]
            int d = cal.get(Calendar.DAY_OF_MONTH);
            if (y == year && m == month && d == day) {
                return String.format("%d月%d日 今天", month, day);
            } else if (weekday >= 0 && weekday <= 6) {
                return String.format("%d月%d日 %s", month, day, weekStrArray[weekday]);
            } else {
                return String.format("%d月%d日", month, day);
            }
        }

        @Override
        public String toString() {
            return "YMD{" +
                    "year=" + year +
                    ", month=" + month +
                    ", day=" + day +
                    ", weekday=" + weekday +
                    '}';
        }
    }
}

package com.didi.es.fw.ui.picker.timepicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The framework's date, hour and minute wheel: the app's
 * {@link com.didi.es.base.ui.timepicker.TimePickerWheel}, whose picked day is a {@link TimeValue}.
 */
public class TimePickerWheel extends com.didi.es.base.ui.timepicker.TimePickerWheel {

    public TimePickerWheel(Context context) {
        super(context);
    }

    public TimePickerWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimePickerWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public TimeValue getYmd() {
        return TimeValue.of(super.getYmd());
    }

    /** A picked day: year, month (1 to 12), day of month and weekday (0 is Sunday). */
    public static class TimeValue extends Ymd {

        public TimeValue(int year, int month, int day, int weekday) {
            super(year, month, day, weekday);
        }

        public static TimeValue of(Ymd ymd) {
            if (ymd == null || ymd instanceof TimeValue) {
                return (TimeValue) ymd;
            }
            return new TimeValue(ymd.year, ymd.month, ymd.day, ymd.weekday);
        }

        /** The day as the picker shows it, followed by a space, ahead of the time. */
        public String getPrefix() {
            return getDisplayDate() + " ";
        }
    }
}

/*
 * Builds a bottom popup with day, hour and minute wheels each time show is called, and on confirm
 * turns the picked rows into the text the order form expects. The day wheel has an extra leading
 * now row unless the order is a booking. nowRows shifts row indices so that day 0 always means
 * today in DAYS. Picking now ignores the hour and minute wheels and sends the current time
 * instead.
 */
package com.didi.biz.ui.picker;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.didi.biz.order.creator.OrderItemListener;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.TimeUtil2;

import java.util.Calendar;

/**
 * The order's use-car time, picked in a popup at the bottom of the window: the day (now, unless
 * the order is a booking, then today, tomorrow and the day after), the hour and the minute in
 * steps of ten. The confirmed time goes to the listener as the order form writes it: "现在,HH:mm"
 * for now, else "MM月dd日 <day>,yyyy-MM-dd HH:mm".
 */
public class UseTimePicker {

    /**
     * Labels for day offsets 0, 1 and 2; useCarTime indexes this array by that offset.
     */
    private static final int[] DAYS = {R.string.date_time_today, R.string.date_time_tomorrow,
            R.string.date_time_after_tomorrow};

    private final Activity activity;
    private final View rootView;
    private final OrderItemListener listener;
    private final boolean booking;

    public UseTimePicker(Activity activity, View rootView, OrderItemListener listener, boolean booking) {
        this.activity = activity;
        this.rootView = rootView;
        this.listener = listener;
        this.booking = booking;
    }

    public void show() {
        // Rows before today: 1 for the now row when not booking, 0 when booking.
        final int nowRows = booking ? 0 : 1;
        String[] days = new String[nowRows + DAYS.length];
        if (!booking) {
            days[0] = activity.getString(R.string.date_time_now);
        }
        for (int i = 0; i < DAYS.length; i++) {
            days[nowRows + i] = activity.getString(DAYS[i]);
        }
        final NumberPicker dayPicker = picker(0, days.length - 1);
        dayPicker.setDisplayedValues(days);
        final NumberPicker hourPicker = picker(0, 23);
        // Rows 0 to 5 stand for minutes 0 to 50; confirm multiplies the row by ten, so row 3 gives
        // 30.
        final NumberPicker minutePicker = picker(0, 5);
        minutePicker.setDisplayedValues(new String[]{"00", "10", "20", "30", "40", "50"});

        LinearLayout wheels = new LinearLayout(activity);
        wheels.addView(dayPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
        wheels.addView(hourPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(minutePicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button confirm = new Button(activity);
        confirm.setText(R.string.dialog_sure);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(confirm);
        content.addView(wheels);

        final PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                // Not booking, row 0 gives day -1, the now text, and row 2 gives day 1, tomorrow;
                // when booking no row gives a negative day.
                int day = dayPicker.getValue() - nowRows;
                listener.onDepartTimeChanged(day < 0 ? nowText()
                        : useCarTime(day, hourPicker.getValue(), minutePicker.getValue() * 10));
            }
        });
        popup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    private NumberPicker picker(int min, int max) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        return picker;
    }

    private String nowText() {
        return activity.getString(R.string.date_time_now) + ","
                + TimeUtil2.format("HH:mm", System.currentTimeMillis());
    }

    private String useCarTime(int day, int hour, int minute) {
        // The day and time in the service's zone (GMT+8), as the order's server reads them.
        Calendar c = Calendar.getInstance(TimeUtil2.getTimeZone());
        // Moves the date forward by the offset first, then sets hour and minute; seconds and
        // milliseconds stay as they are now, and the format drops them.
        c.add(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        // The day label is quoted so the formatter prints it literally. For offset 1, hour 9 and
        // minute 30 this gives month and day, the tomorrow label, a comma, then the full date and
        // 09:30.
        return TimeUtil2.format("MM月dd日 '" + activity.getString(DAYS[day]) + "',yyyy-MM-dd HH:mm", c.getTimeInMillis());
    }
}

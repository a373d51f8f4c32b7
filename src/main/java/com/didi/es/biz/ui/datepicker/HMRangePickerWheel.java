/*
 * A four-wheel picker for a start and end time of day, with hours in steps of one and minutes in
 * steps of ten. The end wheels are rebuilt whenever a start wheel or the end hour wheel finishes
 * scrolling. This keeps the end hour list from including hours before the start hour, and, when
 * both hours match, keeps the end minute list from including minutes before the start minute. Each
 * rebuild tries to keep the earlier end value by turning it into an index in the new adapter,
 * falling back to the first item.
 */
package com.didi.es.biz.ui.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.didi.es.base.ui.timepicker.scroll.OnScrollListener;
import com.didi.es.base.ui.timepicker.wheel.WheelView;
import com.didi.es.base.ui.timepicker.wheel.adapter.NumericWheelAdapter;
import com.didi.es.psngr.R;
import com.didi.hotpatch.Hack;

public class HMRangePickerWheel extends RelativeLayout {

    private View container;

    private WheelView hourFromWheel;

    private NumericWheelAdapter hourFromAdapter;

    private WheelView minuteFromWheel;

    private NumericWheelAdapter minuteFromAdapter;

    private WheelView hourToWheel;

    private NumericWheelAdapter hourToAdapter;

    private WheelView minuteToWheel;

    private NumericWheelAdapter minuteToAdapter;


    public HMRangePickerWheel(Context context) {
        super(context);
        initView();
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public HMRangePickerWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HMRangePickerWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public int getFromHour() {
        return hourFromWheel.getCurrentValue();
    }

    public int getFromMin() {
        return minuteFromWheel.getCurrentValue();
    }

    public int getToHour() {
        return hourToWheel.getCurrentValue();
    }

    public int getToMin() {
        return minuteToWheel.getCurrentValue();
    }


    /**
     * The init steps must follow the inflate call, since each one finds its wheel in container.
     */
    private void initView() {
        container = LayoutInflater.from(getContext()).inflate(R.layout.hm_range_picker_layout, this, true);
        initHourFrom();
        initMinuteFrom();
        initHourTo();
        initMinuteTo();
    }

    private void initHourFrom() {
        hourFromWheel = (WheelView) container.findViewById(R.id.wheel_view_hour_from);
        hourFromAdapter = new NumericWheelAdapter(0, 24, 1, getContext().getString(R.string.hour_txt));
        hourFromWheel.setAdapter(hourFromAdapter);
        hourFromWheel.setScrollListener(new OnScrollListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onScrollFinished(View v) {
                // updateHourTo runs first because updateMinuteTo compares the rebuilt end hour
                // with the start hour.
                updateHourTo();
                updateMinuteTo();
            }
        });
    }

    private void initMinuteFrom() {
        minuteFromWheel = (WheelView) container.findViewById(R.id.wheel_view_min_from);
        minuteFromAdapter = new NumericWheelAdapter(0, 60, 10, getContext().getString(R.string.minute_txt));
        minuteFromWheel.setAdapter(minuteFromAdapter);
        minuteFromWheel.setScrollListener(new OnScrollListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onScrollFinished(View v) {
                onMinuteFromScrolled();
            }
        });
    }

    private void initHourTo() {
        hourToWheel = (WheelView) container.findViewById(R.id.wheel_view_hour_to);
        hourToAdapter = new NumericWheelAdapter(0, 24, 1, getContext().getString(R.string.hour_txt));
        hourToWheel.setAdapter(hourToAdapter);
        hourToWheel.setScrollListener(new OnScrollListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onScrollFinished(View v) {
                onHourToScrolled();
            }
        });
    }

    private void initMinuteTo() {
        minuteToWheel = (WheelView) container.findViewById(R.id.wheel_view_min_to);
        minuteToAdapter = new NumericWheelAdapter(0, 60, 10, getContext().getString(R.string.minute_txt));
        // No scroll listener: no other wheel depends on the end minute.
        minuteToWheel.setAdapter(minuteToAdapter);
    }

    private void updateHourTo() {
        // The new end-hour list starts at the start hour with step 1, so the old end hour sits at
        // index end minus start; e.g. start 8 and end 14 give index 6. If the start moved past the
        // end, e.g. start 16 and end 14, the index is clamped to 0 and the end becomes the start
        // hour.
        int idx = hourToWheel.getCurrentValue() - hourFromWheel.getCurrentValue();
        if (idx < 0) {idx = 0;}

        hourToAdapter = new NumericWheelAdapter(hourFromWheel.getCurrentValue(), 24, 1, getContext().getString(R.string.hour_txt));
        hourToWheel.setAdapter(hourToAdapter);
        hourToWheel.setCurrentItem(idx);
    }

    private void updateMinuteTo() {
        int idx = minuteToWheel.getCurrentValue();
        // A later end hour allows any minute; an equal end hour limits minutes to the start minute
        // and after.
        if (hourToWheel.getCurrentValue() > hourFromWheel.getCurrentValue()) {
            minuteToAdapter = new NumericWheelAdapter(0, 60, 10, getContext().getString(R.string.minute_txt));
        } else {
            minuteToAdapter = new NumericWheelAdapter(minuteFromWheel.getCurrentValue(), 60, 10, getContext().getString(R.string.minute_txt));
        }
        // Dividing by the step of 10 turns the old end minute into an index in the new list; e.g.
        // start minute 30 and old end 50 give index 2, still 50, while an old end of 20 gives -1,
        // clamped to 0, which is 30.
        idx = (idx - minuteToAdapter.getMinValue()) / 10;
        if (idx < 0) {idx = 0;}
        minuteToWheel.setAdapter(minuteToAdapter);
        minuteToWheel.setCurrentItem(idx);
    }

    /**
     * Same minute rebuild as updateMinuteTo but keyed on equal hours; the end hour wheel is left
     * as it is.
     */
    private void onMinuteFromScrolled() {
        int idx = minuteToWheel.getCurrentValue();
        if (hourFromWheel.getCurrentValue() == hourToWheel.getCurrentValue()) {
            minuteToAdapter = new NumericWheelAdapter(minuteFromWheel.getCurrentValue(), 60, 10, getContext().getString(R.string.minute_txt));
        } else {
            minuteToAdapter = new NumericWheelAdapter(0, 60, 10, getContext().getString(R.string.minute_txt));
        }
        minuteToWheel.setAdapter(minuteToAdapter);

        idx = (idx - minuteToAdapter.getMinValue()) / 10;
        if (idx < 0) {idx = 0;}
        minuteToWheel.setCurrentItem(idx);
    }

    /**
     * Runs after the end hour changes: moving to a later hour than the start frees the end
     * minutes, and moving back to the start hour limits them again.
     */
    private void onHourToScrolled() {
        int idx = minuteToWheel.getCurrentValue();
        if (hourFromWheel.getCurrentValue() == hourToWheel.getCurrentValue()) {
            minuteToAdapter = new NumericWheelAdapter(minuteFromWheel.getCurrentValue(), 60, 10, getContext().getString(R.string.minute_txt));
        } else {
            minuteToAdapter = new NumericWheelAdapter(0, 60, 10, getContext().getString(R.string.minute_txt));
        }
        minuteToWheel.setAdapter(minuteToAdapter);

        idx = (idx - minuteToAdapter.getMinValue()) / 10;
        if (idx < 0) {idx = 0;}
        minuteToWheel.setCurrentItem(idx);
    }

}

package com.didi.biz.ui.timepicker.wheel.adapter;

import android.graphics.Paint;

import com.didi.biz.ui.timepicker.wheel.WheelView;

/**
 * The items of a wheel. Item i has the value startValue + i unless a subclass says otherwise.
 */
public abstract class WheelAdapter {

    protected int startValue;
    private WheelView wheelView;

    public abstract int getCount();

    /** "" outside the items. */
    public abstract String getItemText(int index);

    public int getItemValue(int index) {
        return startValue + index;
    }

    /** The item holding the value, kept within the items. */
    public int getIndexOfValue(int value) {
        int index = value - startValue;
        return Math.max(0, Math.min(index, getCount() - 1));
    }

    public void setStartValue(int startValue) {
        this.startValue = startValue;
    }

    public float getMaxTextWidth(Paint paint) {
        float max = 0;
        for (int i = 0; i < getCount(); i++) {
            max = Math.max(max, paint.measureText(getItemText(i)));
        }
        return max;
    }

    public void setWheelView(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    /** Redraws the wheel showing these items. */
    public void notifyDataChanged() {
        if (wheelView != null) {
            wheelView.updateTextMetrics();
            wheelView.refresh();
        }
    }
}

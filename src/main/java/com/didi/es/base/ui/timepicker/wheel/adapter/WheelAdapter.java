package com.didi.es.base.ui.timepicker.wheel.adapter;

import com.didi.es.base.ui.timepicker.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a wheel. An item's value is the number its text starts with ("9点" is 9), or its
 * index when the text starts with no number.
 */
public class WheelAdapter<T> {

    protected List<T> items;
    private WheelView wheelView;

    public WheelAdapter(List<T> items) {
        this.items = items != null ? items : new ArrayList<T>();
    }

    public int getCount() {
        return items.size();
    }

    public T getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    /** "" outside the items. */
    public String getItemText(int index) {
        T item = getItem(index);
        return item == null ? "" : String.valueOf(item);
    }

    public int getItemValue(int index) {
        String text = getItemText(index);
        int end = 0;
        while (end < text.length() && Character.isDigit(text.charAt(end))) {
            end++;
        }
        if (end == 0 || end > 9) {
            return index;
        }
        return Integer.parseInt(text.substring(0, end));
    }

    /** The first item of the value, else 0. */
    public int getIndexOfValue(int value) {
        for (int i = 0; i < getCount(); i++) {
            if (getItemValue(i) == value) {
                return i;
            }
        }
        return 0;
    }

    public void setWheelView(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    /** Redraws the wheel showing these items. */
    public void notifyDataSetChanged() {
        if (wheelView != null) {
            wheelView.refresh();
        }
    }
}

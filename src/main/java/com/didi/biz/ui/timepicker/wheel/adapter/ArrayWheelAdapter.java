/*
 * Wheel items backed by a string array; a null array gives an empty wheel, and indexes outside it
 * read as empty text.
 */
package com.didi.biz.ui.timepicker.wheel.adapter;

/**
 * A wheel showing the given texts.
 */
public class ArrayWheelAdapter extends WheelAdapter {

    private final String[] items;

    public ArrayWheelAdapter(String[] items) {
        this.items = items != null ? items : new String[0];
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public String getItemText(int index) {
        return index >= 0 && index < items.length ? items[index] : "";
    }
}

/*
 * Wraps one string. toString returns it, which is the text FreePicker shows on the wheel.
 */
package com.didi.sdk.view.picker;

/**
 * 选择器里一项文字。
 */
public class PickerString {

    private final String mData;

    public PickerString(String data) {
        mData = data;
    }

    public String getSimpleData() {
        return mData;
    }

    @Override
    public String toString() {
        return mData;
    }
}

/*
 * Wheel items counting from startValue to maxValue in a fixed step with a unit suffix; a step of
 * zero or less becomes 1.
 */
package com.didi.biz.ui.timepicker.wheel.adapter;

/**
 * Numbers from the start value up to max in steps, each shown with a unit: (10, 100, 10, "")
 * gives 10 20 ... 100.
 */
public class NumericWheelAdapter extends WheelAdapter {

    private final int maxValue;
    private final int step;
    private final String unit;

    public NumericWheelAdapter(int minValue, int maxValue, int step, String unit) {
        this.startValue = minValue;
        this.maxValue = maxValue;
        this.step = step <= 0 ? 1 : step;
        this.unit = unit == null ? "" : unit;
    }

    @Override
    public int getCount() {
        // Example: 10 to 95 in steps of 10 gives 85 / 10 + 1 = 9 items, the last being 90; a max
        // below the start gives none.
        return maxValue < startValue ? 0 : (maxValue - startValue) / step + 1;
    }

    @Override
    public String getItemText(int index) {
        return index >= 0 && index < getCount() ? getItemValue(index) + unit : "";
    }

    @Override
    public int getItemValue(int index) {
        return startValue + index * step;
    }

    @Override
    public int getIndexOfValue(int value) {
        // The base class subtracts startValue again, so it clamps (value - startValue) / step.
        // With start 10 and step 10, value 35 gives row 2, the item 30.
        return super.getIndexOfValue(startValue + (value - startValue) / step);
    }
}

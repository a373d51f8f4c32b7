package com.didi.es.base.ui.timepicker.wheel.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Numbers from min up to, not including, max in steps, each shown with a unit: (0, 60, 10, "分")
 * gives 0分 10分 ... 50分.
 */
public class NumericWheelAdapter extends WheelAdapter<String> {

    private final int minValue;
    private final int step;

    public NumericWheelAdapter(int minValue, int maxValue, int step, String unit) {
        super(labels(minValue, maxValue, step, unit));
        this.minValue = minValue;
        this.step = step <= 0 ? 1 : step;
    }

    private static List<String> labels(int min, int max, int step, String unit) {
        List<String> list = new ArrayList<>();
        int s = step <= 0 ? 1 : step;
        for (int v = min; v < max; v += s) {
            list.add(v + (unit == null ? "" : unit));
        }
        return list;
    }

    public int getMinValue() {
        return minValue;
    }

    @Override
    public int getItemValue(int index) {
        return minValue + index * step;
    }
}

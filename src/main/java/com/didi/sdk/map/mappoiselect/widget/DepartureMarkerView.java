/*
 * Both constructors only forward to the parent, so pins created in code and pins inflated from a
 * layout behave the same as the parent pin.
 */
package com.didi.sdk.map.mappoiselect.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.didi.sdk.map.common.base.widget.CommonPoiSelectMarkerView;

/**
 * 上车点选点的大头针，与通用选点的大头针同一画法和动画。
 */
public class DepartureMarkerView extends CommonPoiSelectMarkerView {

    public DepartureMarkerView(Context context) {
        super(context);
    }

    public DepartureMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

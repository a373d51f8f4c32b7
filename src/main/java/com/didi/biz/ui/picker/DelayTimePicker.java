package com.didi.biz.ui.picker;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.didi.biz.order.creator.OrderItemListener;
import com.didi.biz.ui.timepicker.DelayMinutePicker;

/**
 * The delay after landing, in minutes, picked on a wheel in a popup at the bottom of the window.
 * Each settled choice goes to the listener at once. The wheel draws white text, so the popup is dark.
 */
public class DelayTimePicker {

    private final View rootView;
    private final DelayMinutePicker picker;
    private final PopupWindow popup;

    public DelayTimePicker(Activity activity, View rootView, final OrderItemListener listener) {
        this.rootView = rootView;
        picker = new DelayMinutePicker(activity, null);
        picker.setTimePickerListener(new DelayMinutePicker.OnMinuteChangeListener() {
            @Override
            public void onValueChanged(int minute) {
                listener.onDelayTimeChanged(minute);
            }
        });
        popup = new PopupWindow(picker, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(0xFF333333));
    }

    public void show() {
        popup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    public void setSelectedMinute(int minute) {
        picker.setValue(minute);
    }
}

/*
 * Wheel popup for choosing one entry from two parallel arrays: the wheel shows displayValues, and
 * confirm sends a Bundle holding the chosen index's data value under "data" and its text under
 * "display". Each dismissal also sends a copy of confirmMessage.
 */
package com.didi.es.biz.ordercreator.widget;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.didi.es.base.ui.timepicker.wheel.WheelView;
import com.didi.es.base.ui.timepicker.wheel.adapter.WheelAdapter;

import java.util.Arrays;

public class ChoicePopup extends WheelPopupBase {
    private final Message confirmMessage;

    public ChoicePopup(Activity activity, View anchorView, boolean dimBackground,
                       Message message, Message confirmMessage, String[] values, String[] displayValues) {
        super(activity, anchorView, dimBackground, message, values, displayValues);
        this.confirmMessage = confirmMessage;
    }

    @Override
    protected void onActivityReady(Activity anchorActivity) {
    }

    @Override
    protected void bindWheelView(WheelView wheelView) {
        // Runs inside the base constructor, before confirmMessage is assigned, so it may use only
        // displayValues, which the base constructor sets first.
        wheelView.setAdapter(new WheelAdapter<>(Arrays.asList(displayValues)));
    }

    public void updateValues(String[] values, String[] displayValues) {
        // Both arrays must keep the same length and order, since buildResult reads each at the
        // same position; a new adapter replaces the old one.
        this.displayValues = displayValues;
        this.dataValues = values;
        getWheelView().setAdapter(new WheelAdapter<>(Arrays.asList(this.displayValues)));
    }

    @Override
    protected Bundle buildResult(int position) {
        Bundle data = new Bundle();
        data.putString("data", dataValues[position]);
        data.putString("display", displayValues[position]);
        return data;
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        // Message.obtain copies confirmMessage, so the original stays unsent and is copied again
        // on every dismissal, by confirm, cancel or an outside tap alike.
        Message.obtain(confirmMessage).sendToTarget();
    }
}

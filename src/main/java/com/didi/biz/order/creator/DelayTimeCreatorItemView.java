/*
 * Specialises the form row for waiting time. During construction it binds IT_DELAY_TIME with 10
 * minutes. On tap it opens DelayTimePicker preselected with the minutes most recently set.
 */
package com.didi.biz.order.creator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.didi.biz.order.ServiceType;
import com.didi.biz.ui.picker.DelayTimePicker;

/**
 * 对应一个表单item
 */

public class DelayTimeCreatorItemView extends CreatorItemView {


    public DelayTimeCreatorItemView(Context context) {
        super(context);
    }

    public DelayTimeCreatorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DelayTimeCreatorItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initViews() {
        super.initViews();
        // Runs inside the base constructor's initViews call, so the row is already bound before
        // construction finishes.
        bindItem(ItemType.IT_DELAY_TIME, ServiceType.PickupAtAirport);
        setDelayMinute(10);
    }


    @Override
    public void onClick(View v) {
        // Replaces the base class's type switch entirely, and requires the fragment to be set
        // before any tap.
        DelayTimePicker dateTimePickerTask = new DelayTimePicker(fragment.getActivity(), getRootView(), fragment);
        dateTimePickerTask.show();
        // The preselection is applied after show, using the subclass's own copy of the minutes.
        dateTimePickerTask.setSelectedMinute(delayMinute2);
    }


    /**
     * Mirrors the base class's private delayMinute. It has no initializer, so the value that
     * setDelayMinute writes during the super constructor is not overwritten afterwards.
     */
    private int delayMinute2;
    /**
     * 设置延迟时间
     * @param delayMinute
     */
    @Override
    public void setDelayMinute(int delayMinute){
        super.setDelayMinute(delayMinute);
        delayMinute2 = delayMinute;
    }
}

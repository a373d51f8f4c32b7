/*
 * Builds the time picker component: the base delegate creates a TimePickerView and a
 * TimePickPresenter. The container constructor passes the container on as the popup's anchor.
 * Attaching the presenter immediately fills the three wheels.
 */
package com.didi.es.biz.tripshare.timepickcomp;

import android.content.Context;
import android.view.ViewGroup;

import com.didi.es.biz.tripshare.timepickcomp.a.TimePickPresenter;
import com.didi.es.biz.tripshare.timepickcomp.view.TimePickerView;
import com.didi.es.fw.mvp.MvpDelegate;
import com.didi.es.psngr.esbase.log.AppLogger;

public class TimePickComp extends MvpDelegate<TimePickerView, TimePickPresenter> {

    public TimePickComp(Context context, ViewGroup container) {
        super(context, container);
        // Only this constructor sets the anchor; a view passed to the other constructor needs
        // setContainter before showPopup is called.
        view.setContainter(container);
    }

    public TimePickComp(Context context, TimePickerView v) {
        super(context, v);
    }

    @Override
    protected TimePickPresenter createPresenter(Context context) {
        AppLogger.e("GetHere");
        return new TimePickPresenter(context);
    }

    @Override
    public void attachPresenter() {
        super.attachPresenter();
        // The wheels are refilled each time the presenter is attached, after the base attach has
        // run.
        presenter.showPicker();
    }

    @Override
    protected TimePickerView createView(Context context, ViewGroup container) {
        AppLogger.e("Get Here");
        return new TimePickerView(context);
    }
}

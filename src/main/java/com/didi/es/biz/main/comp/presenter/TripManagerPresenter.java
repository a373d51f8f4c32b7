/*
 * Opens the trip manager page when the top button is tapped.
 */
package com.didi.es.biz.main.comp.presenter;

import android.app.Activity;
import android.view.View;

import com.didi.es.biz.main.comp.contract.view.TopButtonContract;
import com.didi.es.biz.main.comp.presenter.contract.TopButtonPresenter;
import com.didi.es.biz.triphistory.Activity.TripManagerActivity;

/**
 * 行程管理按钮: 点了打开行程管理页
 */
public class TripManagerPresenter implements TopButtonPresenter {

    private final View buttonView;

    public TripManagerPresenter(TopButtonContract button) {
        // The button must be a View, and the later cast to Activity throws unless its context is
        // an Activity.
        buttonView = (View) button;
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();
            }
        });
    }

    @Override
    public void onButtonClick() {
        TripManagerActivity.startTripManager((Activity) buttonView.getContext(), 0);
    }
}

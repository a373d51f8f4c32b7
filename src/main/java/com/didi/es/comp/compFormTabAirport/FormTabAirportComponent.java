package com.didi.es.comp.compFormTabAirport;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.es.comp.compFormTabAirport.presenter.AirportTabPresenter;
import com.didi.es.comp.compFormTabAirport.view.AirportTabView;

/**
 * 接送机表单的接机/送机 tab
 */
public class FormTabAirportComponent extends BaseComponent<AirportTabContract.View, AirportTabContract.Presenter> {

    @Override
    protected AirportTabContract.Presenter createPresenter(ComponentContext context) {
        return new AirportTabPresenter(context);
    }

    @Override
    protected AirportTabContract.View createView(ComponentContext context, ViewGroup container) {
        return new AirportTabView(context);
    }
}

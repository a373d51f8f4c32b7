/*
 * Wires a home-screen card that shows travel entries into the component framework. createPresenter
 * and createView delegate to builders that make a TravelEntranceCarPresenter and a
 * TravelEntranceCarView from the same ComponentContext. The presenter is kept in a field so that
 * dispatch, the GuidanceListener callback, can pass the incoming HomeCard straight to its
 * bindData, so createPresenter has to run before dispatch.
 */
package com.didi.es.biz.common.home.v3.home.comTravelEntrance;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.v3.home.holder.GuidanceListener;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comTravelEntrance.presenter.TravelEntranceCarPresenter;
import com.didi.es.biz.common.home.v3.home.comTravelEntrance.view.TravelEntranceCarView;

public class TravelEntranceComponent extends BaseComponent implements GuidanceListener {

    private TravelEntranceCarPresenter presenter;

    @Override
    protected IPresenter createPresenter(ComponentContext componentContext) {
        return buildPresenter(componentContext);
    }

    @Override
    protected IView createView(ComponentContext componentContext, ViewGroup viewGroup) {
        return buildView(componentContext, viewGroup);
    }

    protected TravelEntranceContract.View2 buildView(ComponentContext componentContext, ViewGroup viewGroup) {
        return new TravelEntranceCarView(componentContext);
    }

    /**
     * Subclasses may override the builders to swap the presenter or view, but this one must also
     * fill the presenter field, because dispatch reads it.
     */
    protected TravelEntranceContract.Presenter buildPresenter(ComponentContext componentContext) {
        presenter = new TravelEntranceCarPresenter(componentContext);
        return presenter;
    }

    @Override
    public void dispatch(HomeCard holder) {
        presenter.bindData(holder);
    }
}

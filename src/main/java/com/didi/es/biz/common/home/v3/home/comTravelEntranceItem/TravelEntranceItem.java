/*
 * Connects the travel entrance card to the component framework. The factory hooks build a
 * TravelEntrancePresenterImpl and a TravelEntranceItemView, and dispatch passes each HomeCard from
 * the home list to that presenter, which then fills the view. The presenter reference is kept from
 * createPresenter so that dispatch can reach it.
 */
package com.didi.es.biz.common.home.v3.home.comTravelEntranceItem;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.v3.home.comTravelEntranceItem.presenter.TravelEntrancePresenterImpl;
import com.didi.es.biz.common.home.v3.home.comTravelEntranceItem.view.TravelEntranceItemView;
import com.didi.es.biz.common.home.v3.home.holder.GuidanceListener;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;

public class TravelEntranceItem extends BaseComponent implements GuidanceListener {

    private TravelEntrancePresenterImpl presenter;

    @Override
    protected IPresenter createPresenter(ComponentContext componentContext) {
        return newPresenter(componentContext);
    }

    @Override
    protected IView createView(ComponentContext componentContext, ViewGroup viewGroup) {
        return newView(componentContext, viewGroup);
    }

    protected TravelEntranceContract.TravelEntranceView newView(ComponentContext context, ViewGroup parent) {
        return new TravelEntranceItemView(context, this);
    }

    protected TravelEntranceContract.TravelEntrancePresenter newPresenter(ComponentContext context) {
        presenter = new TravelEntrancePresenterImpl(context);
        return presenter;
    }

    /**
     * Requires createPresenter to have run first, because the presenter field is null before that.
     * The presenter ignores cards of other types.
     */
    @Override
    public void dispatch(HomeCard homeCard) {
        presenter.bind(homeCard);
    }

}

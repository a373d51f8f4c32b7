/*
 * Drives the travel entrance card view. The view is hidden when the presenter is created and
 * becomes visible only once bindData receives a TravelEntranceWrapper. The view is then given that
 * wrapper, and SkinBackState measures it. Cards of any other type are ignored, and the view stays
 * as it was. onStop asks the view to drop its item components.
 */
package com.didi.es.biz.common.home.v3.home.comTravelEntrance.presenter;

import android.os.Bundle;
import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comHomeSkinBack.model.SkinBackState;
import com.didi.es.biz.common.home.v3.home.comTravelEntrance.TravelEntranceContract;
import com.didi.es.biz.common.home.v3.home.comTravelEntrance.model.TravelEntranceWrapper;

public class TravelEntranceCarPresenter extends TravelEntranceContract.Presenter {

    private final ComponentContext component5;
    TravelEntranceWrapper travelModel;

    public TravelEntranceCarPresenter(ComponentContext componentContext) {
        super(componentContext);
        component5 = componentContext;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        view.getView().setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        view.clearItems();
    }

    public void bindData(HomeCard travelHolder) {
        if (travelHolder instanceof TravelEntranceWrapper) {
            travelModel = (TravelEntranceWrapper)travelHolder;
            view.getView().setVisibility(View.VISIBLE);
            view.bindData(travelHolder);
            // bindCard reads travelModel, so it must follow the assignment above; it runs after
            // the view has been bound with the wrapper.
            bindCard();
        }
    }

    @Override
    public void bindCard() {
        SkinBackState.getInstance().measureHeight(view.getView(), travelModel);
    }
}

/*
 * Controls whether the apply-entrance card is shown and what it holds. The card starts hidden.
 * Each apply-entrance wrapper that arrives makes it visible, fills the view, and re-runs the skin
 * height measurement with that wrapper.
 */
package com.didi.es.biz.common.home.v3.home.comApplyEntrance.presenter;

import android.os.Bundle;
import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.home.v3.home.comApplyEntrance.ApplyEntranceContract;
import com.didi.es.biz.common.home.v3.home.comApplyEntrance.model.ApplyEntranceModelWrapper;
import com.didi.es.biz.common.home.v3.home.comHomeSkinBack.model.SkinBackState;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;

public class ApplyEntrancePresenterImpl extends ApplyEntranceContract.ApplyEntrancePresenter {

    /**
     * Null until the first apply-entrance wrapper reaches onModelChanged.
     */
    ApplyEntranceModelWrapper model;

    public ApplyEntrancePresenterImpl(ComponentContext context) {
        super(context);
    }

    @Override
    public void applySkin() {
        SkinBackState.getInstance().measureHeight(view.getView(), model);

    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Kept hidden until real data arrives, so an empty card takes no layout space.
        view.getView().setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onModelChanged(final HomeCard data) {
        if (data instanceof ApplyEntranceModelWrapper) {
            model = (ApplyEntranceModelWrapper) data;
            view.getView().setVisibility(View.VISIBLE);
            // model is assigned before applySkin so the measurement gets the current wrapper and
            // not an older one.
            view.dispatch(data);
            applySkin();
        }
    }
}

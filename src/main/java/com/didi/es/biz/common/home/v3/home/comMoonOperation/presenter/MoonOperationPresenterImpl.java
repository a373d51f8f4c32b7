/*
 * Shows the Moon operation card once a MoonOperationWrapper arrives. The view is hidden in onAdd.
 * setModel stores the wrapper, makes the view visible, passes the model to it and then calls
 * refresh, which has no body here.
 */
package com.didi.es.biz.common.home.v3.home.comMoonOperation.presenter;

import android.os.Bundle;
import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.home.v3.home.comMoonOperation.MoonOperationContract;
import com.didi.es.biz.common.home.v3.home.comMoonOperation.model.MoonOperationWrapper;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;

public class MoonOperationPresenterImpl extends MoonOperationContract.MoonOperationPresenter {

    /**
     * Its own final copy of the context, set in the constructor; it hides the contract's protected
     * context field of the same name.
     */
    private final ComponentContext context;
    MoonOperationWrapper moonModel;


    public MoonOperationPresenterImpl(ComponentContext context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // Stays GONE until setModel accepts a wrapper.
        view.getView().setVisibility(View.GONE);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();

    }

    @Override
    protected void onRemove() {
        super.onRemove();

    }


    /**
     * 传入MoonOperationWrapper
     */
    public void setModel(HomeCard model) {
        // Models of other types are ignored and leave the visibility unchanged.
        if (model instanceof MoonOperationWrapper){
            this.moonModel = (MoonOperationWrapper) model;
            view.getView().setVisibility(View.VISIBLE);
            view.setModel(model);
            // Called last, after the view already holds the model.
            refresh();
        }
    }

    @Override
    public void refresh() {
    }
}

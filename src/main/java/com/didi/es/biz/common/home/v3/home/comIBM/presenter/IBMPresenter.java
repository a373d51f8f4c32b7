/*
 * Keeps the identification card hidden until a matching card arrives. onCreate sets the view to
 * GONE. bindModel, reached through the component's dispatch, stores the wrapper, makes the view
 * VISIBLE and passes the wrapper on to the view. Any other card type is ignored and leaves
 * visibility unchanged.
 */
package com.didi.es.biz.common.home.v3.home.comIBM.presenter;

import android.os.Bundle;
import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comIBM.IBMContract;
import com.didi.es.biz.common.home.v3.home.comIBM.model.IBMModelWrapper;

public class IBMPresenter extends IBMContract.IBMBasePresenter {
    IBMModelWrapper model;

    public IBMPresenter(ComponentContext host) {
        super(host);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set to GONE so the card takes no layout space in the home list before any identification
        // data exists.
        view.getView().setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void bindModel(HomeCard model) {
        if (model instanceof IBMModelWrapper) {
            this.model = (IBMModelWrapper) model;
            view.getView().setVisibility(View.VISIBLE);
            view.bindModel(model);
        }
    }

}

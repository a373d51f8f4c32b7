/*
 * Shows the loading card and keeps its state current. The card starts hidden and becomes visible
 * once setModel receives an ELoadingModelWrapper. After that, each "update_loading_state" event
 * rewrites the wrapper's state2 and renders it again. The subscription is made in onAdd and
 * dropped in onRemove using the same listener object.
 */
package com.didi.es.biz.common.home.v3.home.comLoading.presenter;

import android.os.Bundle;
import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.home.v3.home.comLoading.LoadingContract;
import com.didi.es.biz.common.home.v3.home.comLoading.model.ELoadingModelWrapper;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;

public class LoadingPresenterImpl extends LoadingContract.LoadingPresenter {

    ELoadingModelWrapper modelWrapper;
    /**
     * Events that arrive before the first setModel are ignored because no wrapper is held yet;
     * after that, publishing 2 switches the view to the failed layout.
     */
    public BaseEventPublisher.OnEventListener<Integer> loadingStateListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String key, Integer integer) {
            if (null!=modelWrapper){
                modelWrapper.state2 = integer;
                setModel(modelWrapper);
            }
        }
    };

    public LoadingPresenterImpl(ComponentContext context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // Stays GONE until a model arrives, so an empty card takes no space.
        view.getView().setVisibility(View.GONE);
        BaseEventPublisher.getPublisher().subscribe("update_loading_state",loadingStateListener);

    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
    }

    @Override
    protected void onRemove() {
        super.onRemove();

        // Must pass the same listener instance that onAdd subscribed, or the subscription stays in
        // place.
        BaseEventPublisher.getPublisher().unsubscribe("update_loading_state", loadingStateListener);
    }


    /**
     * 传入ELoadingModelWrapper
     */
    public void setModel(HomeCard model) {
        // Other HomeCard types are ignored and leave the visibility unchanged.
        if (model instanceof ELoadingModelWrapper){
            this.modelWrapper = (ELoadingModelWrapper) model;
            view.getView().setVisibility(View.VISIBLE);
            view.setModel(model);
        }
    }
}

package com.didi.es.comp.compInnerCarPooling.presenter;

import android.os.Bundle;
import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.config.ApiConstants;
import com.didi.es.comp.compInnerCarPooling.CarpoolContract;
import com.didi.es.data.FormStore;
import com.didi.es.fw.fusion.EsFusionWebActivity;

/**
 * Refreshes the carpool row on each new estimate and car type, and keeps the user's choice in
 * the form. Carpool is combo 4 of the express car.
 */
public class CarpoolPresenter extends CarpoolContract.InnerCarPoolingPresenter {

    private final BaseEventPublisher.OnEventListener<Object> refreshListener = new BaseEventPublisher.OnEventListener<Object>() {
        @Override
        public void onEvent(String key, Object value) {
            mView.refreshCarpool();
        }
    };

    /** Another part (the seat picker) turns carpool on or off. */
    private final BaseEventPublisher.OnEventListener<Boolean> selectListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean selected) {
            mView.setCarpoolChecked(Boolean.TRUE.equals(selected));
        }
    };

    public CarpoolPresenter(ComponentContext context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        subscribe("event_on_estimate_price_update", refreshListener);
        subscribe("event_cartype_select", refreshListener);
        subscribe("event_cartype_select_carpool", selectListener);
        // Hidden until an estimate offers carpool.
        mView.getView().setVisibility(View.GONE);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_on_estimate_price_update", refreshListener);
        unsubscribe("event_cartype_select", refreshListener);
        unsubscribe("event_cartype_select_carpool", selectListener);
    }

    @Override
    public void setCarpoolEnabled(boolean enabled) {
        if (FormStore.getInstance().isCarpoolEnabled() == enabled) {
            return;
        }
        FormStore.getInstance().setCarpoolEnabled(enabled);
        // The row's texts follow the choice.
        mView.refreshCarpool();
    }

    @Override
    public void openPriceDetail() {
        EsFusionWebActivity.launch(getActivity(), ApiConstants.PRICE_DETAIL_URL + "?combo_type=4", "");
    }
}

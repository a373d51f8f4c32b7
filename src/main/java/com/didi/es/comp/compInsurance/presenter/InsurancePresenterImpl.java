/*
 * Feeds the insurance view from the stored estimate: refreshInsurance runs once on creation and
 * again on each car-type selection or order-info event, and both subscriptions are dropped on
 * destroy. It hides the view unless the page id is 10030 and the estimate carries insurance info;
 * otherwise it passes that info to the inherited view and keeps its url for openUrl.
 */
package com.didi.es.comp.compInsurance.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.comp.compInsurance.InsuranceContract;
import com.didi.es.data.FormStore;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.estimate.response.EstimatePrice;

public class InsurancePresenterImpl extends InsuranceContract.InsurancePresenter {

    /**
     * Last insurance link seen; a later refresh that hides the view does not clear it.
     */
    private String url;
    private final ComponentContext componentContext;

    public InsurancePresenterImpl(ComponentContext componentContext) {
        super(componentContext);
        this.componentContext = componentContext;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Refreshing before subscribing fills the view from whatever estimate is already stored.
        refreshInsurance();
        subscribe("event_cartype_select", cartypeListener);
        subscribe("event_on_order_info_ready", orderInfoListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unsubscribe("event_cartype_select", cartypeListener);
        unsubscribe("event_on_order_info_ready", orderInfoListener);
    }

    @Override
    public void openUrl() {
        // Does nothing until a refresh has found insurance info with a non-empty url, or when no
        // activity is available.
        if (componentContext == null || componentContext.getActivity() == null || StringUtils2.isEmpty(url))
            return;
        EsFusionWebActivity.launch(componentContext.getActivity(), url, "");
    }

    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.EmptyEvent> cartypeListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.EmptyEvent>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.EmptyEvent obj) {
            refreshInsurance();
        }
    };

    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.EmptyEvent> orderInfoListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.EmptyEvent>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.EmptyEvent obj) {
            refreshInsurance();
        }
    };

    private void refreshInsurance() {
        if (componentContext == null)
            return;
        if (componentContext.pageId != 10030) {
            view.hide();
            return;
        }

        EstimatePrice estimatePrice = FormStore.getInstance().getEstimatePrice();
        if (estimatePrice == null || estimatePrice.insuranceInfo == null) {
            view.hide();
            return;
        }
        view.setInsuranceInfo(estimatePrice.insuranceInfo);
        url = estimatePrice.insuranceInfo.getUrl();
    }

}

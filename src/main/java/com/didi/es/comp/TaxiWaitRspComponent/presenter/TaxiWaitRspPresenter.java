/*
 * Connects the billing-pick card to two event keys and to the server. Once added, it stores each
 * TaxiBillingPickModel published under the line-up key, hands it to the view and shows its tip
 * text. It also dismisses the shared tips whenever the panel scroll event reports movement.
 * requestBillingPick posts the order's inner id, plus the stored item's type once a model has
 * arrived, and reports each stage of the call with a toast. Removal unsubscribes both listeners
 * and dismisses the tips.
 */
package com.didi.es.comp.TaxiWaitRspComponent.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.comp.TaxiWaitRspComponent.TaxiWaitRspContract;
import com.didi.es.comp.TaxiWaitRspComponent.model.TaxiBillingPickModel;
import com.didi.es.comp.TaxiWaitRspComponent.view.TaxiBillingTips;
import com.didi.es.comp.xpanel.card.ScrollEvent;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.manager.TravelOrderManager;

public class TaxiWaitRspPresenter extends TaxiWaitRspContract.Presenter {


    /**
     * Last model from the line-up event; it stays null until the first event, and that decides
     * whether requestBillingPick sends a type.
     */
    TaxiBillingPickModel pickModel;

    private final ComponentContext componentContext;

    public TaxiWaitRspPresenter(ComponentContext context) {
        super(context);
        componentContext = context;
    }

    BaseEventPublisher.OnEventListener<TaxiBillingPickModel> billingPickListener = new BaseEventPublisher.OnEventListener<TaxiBillingPickModel>() {
        @Override
        public void onEvent(String key, TaxiBillingPickModel model) {
            // The model is stored before the view is updated, so a request made from the view
            // already sees it.
            pickModel = model;
            mView.showBillingPickInfo(model);
            showBillingPickTip(model);
        }
    };
    private final BaseEventPublisher.OnEventListener<ScrollEvent> xPanelScrollListener = new BaseEventPublisher.OnEventListener<ScrollEvent>() {
        @Override
        public void onEvent(String key, ScrollEvent scrollEvent) {
            // Dismiss the tips once the panel scrolls more than a few pixels
            if (scrollEvent != null && (scrollEvent.dy > 3 || scrollEvent.dy < -3)) {
                TaxiBillingTips.dismissTips();
            }
        }
    };

    @Override
    public void requestBillingPick() {
        String innerOrderId = OrderStore.getInstance().getOrderInfo().getOrderDetail().getInnerOrderId();
        RequestParams params = new RequestParams();
        params.put("inner_order_id", (Object) innerOrderId);
        // Without a model yet, the type key is left out and only the inner order id and
        // select_priv_ids are put.
        if (pickModel != null) {
            params.put("type", pickModel.getTaxiInfoItem().getType());
        }
        params.put("select_priv_ids", (Object) null);
        BannerService requestService = new BannerService();
        requestService.withTypes().request(params, new HttpCallback2<BaseResult>() {
            @Override
            public void onSuccess(BaseResult baseResult) {
                EsToastHelper.show(ActivityTracker.getInstance().getApplication().getResources().getString(R.string.taxi_already_notice_driver));
                // After the success toast, the order is refreshed by its order id, a separate
                // field from the inner order id sent in the request.
                TravelOrderManager.getInstance().refreshOrder(OrderStore.getInstance().getOrderInfo().getOrderDetail().getOrderId());
            }

            @Override
            public void onFailure(BaseResult baseResult) {
                super.onFailure(baseResult);
                EsToastHelper.show(ActivityTracker.getInstance().getApplication().getResources().getString(R.string.taxi_notice_billing_pick_fail));
            }

            @Override
            public void onError(BaseResult baseResult) {
                super.onError(baseResult);
                EsToastHelper.show(ActivityTracker.getInstance().getApplication().getResources().getString(R.string.taxi_notice_billing_pick_fail));
            }

            @Override
            public void onStart() {
                super.onStart();
                // onStart shows the sending toast before any result arrives; failure and error
                // both show the same failure text.
                EsToastHelper.show(ActivityTracker.getInstance().getApplication().getResources().getString(R.string.taxi_sending_billing_pick));
            }
        });
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        subscribe("event_lineup_show_billing_pick_info", billingPickListener);
        subscribe("event_x_panel_scrolled", xPanelScrollListener);
    }

    public void showBillingPickTip(TaxiBillingPickModel pickModel) {
        // With no tip item the content is an empty string and nothing is shown; a later model
        // without a tip does not clear a tip already shown.
        if (!StringUtils2.isEmpty(pickModel.getTaxiBillingPickTipContent())) {
            mView.showTipMessage(pickModel.getTaxiBillingPickTipContent());
        }
    }


    @Override
    protected void onRemove() {
        super.onRemove();
        // The same listener instances passed to subscribe in onAdd must be passed here, which is
        // why they are held in fields.
        unsubscribe("event_lineup_show_billing_pick_info", billingPickListener);
        unsubscribe("event_x_panel_scrolled", xPanelScrollListener);
        // Tips are dismissed as well, so none stays on screen after the component is removed.
        TaxiBillingTips.dismissTips();
    }
}

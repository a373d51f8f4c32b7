/*
 * Drives the rule row for ordinary car orders from one of two sources. In scene 10001, when
 * CarPreferences reports support and the DnlFormStore version has a rule URL, it uses that
 * version's rule title and URL. Otherwise it uses the current order's rule name and rule detail
 * URL from OrderStore. refreshRuleState sets the text and visibility; it runs on start and on
 * "event_on_order_info_ready" or "event_on_paystyle_change_success". onRuleClick uses the same
 * test to pick which page to open.
 */
package com.didi.es.comp.compRule.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.compRule.RuleContract;
import com.didi.es.data.DnlFormStore;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

/**
 * {@link RuleContract.RulePresenter} 普通叫车条款
 */

public class OrderRulePresenter extends RuleContract.RulePresenter {
    /**
     * Checked for null before its scene id is read in both onRuleClick and refreshRuleState.
     */
    ComponentContext componentContext;

    public OrderRulePresenter(ComponentContext context) {
        super(context);
        componentContext = context;
    }

    @Override
    public void onRuleClick() {
        // In scene 10001, a tap needs isSupported() and a non-empty rule URL, as in
        // refreshRuleState.
        if (componentContext != null && componentContext.sceneId == 10001 && CarPreferences.getInstance3().isSupported()
                && !TextUtils.isEmpty(DnlFormStore.getVersion().getRuleUrl())) {
            if (!TextUtils.isEmpty(DnlFormStore.getVersion().getRuleUrl())) {
                // Opens the version's rule page with its title and the user's token as a
                // parameter.
                EsFusionWebActivity.launch(componentContext.getActivity(),
                        DnlFormStore.getVersion().getRuleUrl(),
                        DnlFormStore.getVersion().getRuleTitle(),
                        false,
                        "token=" + CarPreferences.getInstance3().getToken()
                );
            }
        } else {
            // 待支付状态时隐藏条款
            if (OrderStore.isNeedPayConfirm()) {
                view.hide();
                return;
            }

            // Without an order or order detail the tap is ignored.
            EOrderInfoModel order = OrderStore.getInstance().getOrderInfo();
            if (order == null || order.getOrderDetail() == null) {
                return;
            }
            String url = order.getOrderDetail().getRuleDetailUrl();
            if (!StringUtils2.isEmpty(url)) {
                // Opens the order's rule page with an empty title; the presenter's context must be
                // an Activity for this cast.
                EsFusionWebActivity.launch((Activity) context, url, "");
            }
        }

    }

    /**
     * Both listeners only recompute the row state from the stores; the event data is not used.
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.EmptyEvent> orderInfoReadyListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.EmptyEvent>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.EmptyEvent dataReady) {
            refreshRuleState();
        }
    };

    BaseEventPublisher.OnEventListener<BaseEventPublisher.EmptyEvent> paystyleChangeListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.EmptyEvent>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.EmptyEvent dataReady) {
            refreshRuleState();

        }
    };


    /**
     * In the order branch: a rule name "R" with status 3 shows the row with "R". The same order in
     * status 7 still gets "R" set as text but the row is hidden. An empty rule name hides the row
     * whatever the status.
     */
    private void refreshRuleState() {
        if (componentContext != null && componentContext.sceneId == 10001 && CarPreferences.getInstance3().isSupported()
                && !TextUtils.isEmpty(DnlFormStore.getVersion().getRuleUrl())) {
            view.show();
            view.setRule(DnlFormStore.getVersion().getRuleTitle());
            return;
        } else {
            // Starts false, so a missing order or order detail hides the row.
            boolean show = false;
            EOrderInfoModel order = OrderStore.getInstance().getOrderInfo();

            // 待支付状态时隐藏条款
            if (OrderStore.isNeedPayConfirm()) {
                view.hide();
                return;
            }
            if(order != null && order.getOrderDetail()!=null){
                String newYxbDest = order.getOrderDetail().getRuleName();
                if (!StringUtils2.isEmpty(newYxbDest)) {
                    show = true;
                    // The text is set before the status check, so it updates even when the row
                    // ends up hidden.
                    view.setRule(newYxbDest);
                }
                int status = order.getOrderDetail().getStatus();
                // Logs the status at error level on each refresh in the order branch.
                AppLogger.e("RulePresenter status = " + status);
                // 这些订单状态下不显示条款
                if (status == 1 ||
                        status == 2 ||
                        status == 7 ||
                        status == 8 ||
                        status == 15 ||
                        status == 16 ||
                        status == 18) {
                    show = false;
                }
            }
            if (show) {
                view.show();
            } else {
                view.hide();
            }
        }
    }

    @Override
    protected void onStart(Bundle state) {
        super.onStart(state);
        // Subscribes first, then refreshes at once, so the row matches current data without
        // waiting for either event.
        subscribe("event_on_order_info_ready", orderInfoReadyListener);
        subscribe("event_on_paystyle_change_success", paystyleChangeListener);
        refreshRuleState();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both listeners are removed, so a stopped presenter no longer refreshes the view.
        unsubscribe("event_on_order_info_ready", orderInfoReadyListener);
        unsubscribe("event_on_paystyle_change_success", paystyleChangeListener);
    }
}

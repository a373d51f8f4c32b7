/*
 * Decides whether the Qingfeng card is shown by reading order data from the shared OrderStore
 * singleton. When added, it refreshes once and subscribes to the order-info-ready event, so each
 * later event refreshes again; removal unsubscribes the same listener. A refresh binds and shows
 * the card only when card info exists and the order detail's sensitive type is 2, and hides it in
 * every other case. openRuleWeb hides the card when pay confirmation is needed, and otherwise
 * opens a web page for the order's rule id.
 */
package com.didi.es.comp.order.qingfeng.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.config.ApiConstants;
import com.didi.es.comp.order.qingfeng.QingfengContract;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

public class QingfengPresenterImpl extends QingfengContract.QingfengPresenter {


    public QingfengPresenterImpl(ComponentContext context) {
        super(context);
    }

    @Override
    public void openRuleWeb() {
        // Pay confirmation takes precedence, so the card is hidden and no page opens.
        if (OrderStore.isNeedPayConfirm()) {
            view.hide();
            return;
        }

        EOrderInfoModel eOrderInfoModel = OrderStore.getInstance().getOrderInfo();
        if (eOrderInfoModel != null && eOrderInfoModel.getOrderDetail() != null) {
            String ruleId = eOrderInfoModel.getOrderDetail().getRuleId();
            if (!StringUtils2.isEmpty(ruleId)) {
                // The page URL is the rule URL constant with the rule id appended, and the context
                // is cast to Activity before launching.
                EsFusionWebActivity.launch((Activity) context, ApiConstants.RULE_URL + ruleId, "");
            }
        }
    }

    /**
     * Held in a field so that onRemove unsubscribes the same instance that onAdd registered.
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.Event> orderInfoListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.Event>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.Event event) {
            refreshQingfengCard();
        }
    };

    private void refreshQingfengCard() {
        if (OrderStore.getInstance() != null && OrderStore.getInstance().getOrderInfo() != null
                && OrderStore.getInstance().getOrderInfo().getQingfengCardInfo() != null) {
            // Card info alone is not enough to show the card: a sensitive type of 2 binds and
            // shows it, while any other value, such as 1, hides it.
            if (OrderStore.getInstance().getOrderInfo().getOrderDetail().getSensitiveType() != 2) {
                view.hide();
                return;
            }
            view.bindBlock(OrderStore.getInstance().getOrderInfo().getQingfengCardInfo());
            view.show();
        } else {
            view.hide();
        }
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // Refreshing before subscribing covers order info that was already loaded before this
        // component was added.
        refreshQingfengCard();

        subscribe("event_on_order_info_ready", orderInfoListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_on_order_info_ready", orderInfoListener);
    }
}

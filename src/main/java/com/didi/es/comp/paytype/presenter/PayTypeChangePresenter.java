/*
 * Reads the settlement type and upgrade info of the current order, and maps the settlement type
 * onto which pay options and which change button the view shows. It also caches the order id and
 * type for later use. While the presenter is added, a pay-style change success event triggers a
 * refresh, and the subscription is removed in onRemove. submitChange publishes a change request
 * carrying the cached values, so it reflects the last successful update.
 */
package com.didi.es.comp.paytype.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.comp.orderservice.model.OrderServiceItem;
import com.didi.es.comp.paytype.PayTypeContract;
import com.didi.es.data.OrderStore;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

public class PayTypeChangePresenter extends PayTypeContract.Presenter {

    public static final int TYPE_COMPANY_ONLY = 0;
    public static final int TYPE_PERSONAL_ONLY = 1;
    public static final int TYPE_ALL = 2;

    /**
     * Both fields keep their last values when the order data is missing, and start as null and 0
     * before any update.
     */
    private String orderId;
    private int settlementType;

    public PayTypeChangePresenter(ComponentContext componentContext) {
        super(componentContext);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        subscribe("event_on_paystyle_change_success", payStyleChangeListener);
        // Runs right after subscribing, so the view shows the current order before any change
        // event arrives.
        updatePayType();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_on_paystyle_change_success", payStyleChangeListener);
    }

    @Override
    public void submitChange() {
        OrderServiceItem changePayTypeItem = new OrderServiceItem();
        // The item's name field carries the order id and its status field carries the settlement
        // type.
        changePayTypeItem.setName(orderId);
        changePayTypeItem.setStatus(settlementType);
        changePayTypeItem.setType(1);//1代表是切换支付方式
        doPublish("event_on_paystyle_request_change", changePayTypeItem);
    }

    private void updatePayType() {
        EOrderInfoModel orderInfo = OrderStore.getInstance().getOrderInfo();
        if (orderInfo == null) {
            return;
        }
        EOrderInfoModel.OrderDetail details = orderInfo.getOrderDetail();
        if (details == null) {
            return;
        }
        int settlementType = details.getSettlementType();
        // Upgrade is shown only when the upgrade type equals 1. The view is updated before the
        // fields are cached.
        applyPayType(settlementType, details.getUpgradeType() == 1, details.getUpgradeTypeTitle());

        orderId = details.getOrderId();
        this.settlementType = settlementType;
    }

    private void applyPayType(int settlementType, boolean showUpgrade, String upgradeTxt) {
        // Example: type 1 shows only the personal option and hides the change button. Type 0 shows
        // the company option with the change button. Any other value leaves all four views
        // unchanged, but the upgrade text is still applied.
        switch (settlementType) {
            case TYPE_ALL:
                view.setCompanyVisible(true);
                view.setPlusVisible(true);
                view.setPersonalVisible(true);
                view.setChangeButtonVisible(true);
                break;
            case TYPE_PERSONAL_ONLY:
                view.setCompanyVisible(false);
                view.setPlusVisible(false);
                view.setPersonalVisible(true);
                view.setChangeButtonVisible(false);
                break;
            case TYPE_COMPANY_ONLY:
                view.setCompanyVisible(true);
                view.setPlusVisible(false);
                view.setPersonalVisible(false);
                view.setChangeButtonVisible(true);
                break;
            default:
                break;
        }
        view.setUpgradeVisible(showUpgrade);
        // An empty title leaves the earlier text in place, because the view skips it.
        view.setUpgradeTitle(upgradeTxt);
    }

    private final BaseEventPublisher.OnEventListener payStyleChangeListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.Event>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.Event event) {
            updatePayType();
        }
    };
}

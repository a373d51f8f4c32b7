/*
 * Drives the suspicious-order tips card from the order held in OrderStore. When added, it reads
 * the current order to show or hide the card. It then listens for an order-info-ready event, which
 * refreshes the card, and a paying-wait event, which opens the description input dialog. A dialog
 * result goes into both this presenter's remark and the order detail's sensitive remark before the
 * card is redrawn. On removal it unsubscribes both listeners and dismisses any open dialog.
 */
package com.didi.es.comp.order.suspicioustips.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.data.OrderStore;
import com.didi.es.orderflow.page.input.suspiciousorder.SuspiciousOrderDescriptionInputDialogFragment;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

public class SuspiciousTipsCardPresenter extends SuspiciousTipsPresenter {

    /**
     * Tip text copied from the order detail; only refreshFromOrder sets it.
     */
    private String tipMessage;
    private String remark;
    /**
     * The dialog opened last, or null; it is kept so that reopening or removal can dismiss it
     * first.
     */
    private SuspiciousOrderDescriptionInputDialogFragment dialog;

    public SuspiciousTipsCardPresenter(ComponentContext context) {
        super(context);
    }

    @Override
    public void showCard() {
        if (view != null) {
            view.setVisible(View.VISIBLE);

            // With no remark yet, the input page title is shown as a prompt. The fallback is
            // written into the field, so it stays until refreshFromOrder or a dialog result
            // replaces it.
            if (TextUtils.isEmpty(remark)) {
                remark = ResourceUtil.getString(R.string.suspicious_order_input_page_title);
            }

            view.setTexts(tipMessage, remark);
        }
    }

    @Override
    public void hideCard() {
        if (view != null) {
            view.setVisible(View.GONE);
        }
    }

    @Override
    public void openDescriptionDialog() {

        // Closes and drops any earlier dialog, so at most one is referenced at a time.
        dismissDialog();

        Bundle bundle = new Bundle();

        dialog = new SuspiciousOrderDescriptionInputDialogFragment();
        dialog.setArguments(bundle);
        dialog.setOnResultListener(new SuspiciousOrderDescriptionInputDialogFragment.OnResultListener() {
            @Override
            public void onResult(String desc) {
                remark = desc;
                // The in-memory remark updates even when no order is loaded; only the write to the
                // order detail is skipped then.
                if (OrderStore.getInstance().getOrderInfo() != null) {
                    TraceLogger.log("SuspiciousTipsCardPresenter", "suspiciousOrderDialog",
                            "onResult desc=" + desc);
                    OrderStore.getInstance().getOrderInfo().getOrderDetail()
                            .setSensitiveRemark(desc);
                }
                showCard();
            }
        });
        dialog.show(host.getHost().getFragmentManager(), "susicious_order_desc_input_fragment");


    }

    private void dismissDialog() {
        if (dialog != null) {
            // dismissAllowingStateLoss avoids the exception a normal dismiss can throw after the
            // host has saved its state. The reference is cleared even if the dialog was no longer
            // showing.
            if (dialog.getDialog() != null && dialog.getDialog().isShowing()) {
                dialog.dismissAllowingStateLoss();
            }
            dialog = null;
        }
    }


    /**
     * Only a loaded order marked suspicious shows the card; a null order or any other order hides
     * it. Both tip and remark are overwritten from the order detail, replacing whatever the
     * presenter held before.
     */
    private void refreshFromOrder() {
        EOrderInfoModel orderInfo = OrderStore.getInstance().getOrderInfo();

        if (orderInfo != null && orderInfo.isSuspiciousOrder()) {
            tipMessage = orderInfo.getOrderDetail().getSensitiveTipMsg();
            remark = orderInfo.getOrderDetail().getSensitiveRemark();
            showCard();
        } else {
            hideCard();
        }
    }

    /**
     * Re-reads the order each time its info is announced, so the card follows changes to the
     * stored order.
     */
    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.EventArgs> orderInfoReadyListener =
            new BaseEventPublisher.OnEventListener<BaseEventPublisher.EventArgs>() {

        @Override
        public void onEvent(String event, BaseEventPublisher.EventArgs eventObj) {
            refreshFromOrder();
        }
    };

    BaseEventPublisher.OnEventListener<BaseEventPublisher.EventArgs> payingWaitListener = new BaseEventPublisher
            .OnEventListener<BaseEventPublisher.EventArgs>() {

        @Override
        public void onEvent(String event, BaseEventPublisher.EventArgs eventObj) {
            openDescriptionDialog();
        }
    };

    /**
     * Refreshes at once, before subscribing, so an order loaded before this component was added is
     * shown without waiting for an event.
     */
    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        refreshFromOrder();

        subscribe("event_on_order_info_ready", orderInfoReadyListener);
        subscribe("event_on_paying_wait_input_suspicious_order_desc", payingWaitListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();

        unsubscribe("event_on_order_info_ready", orderInfoReadyListener);
        unsubscribe("event_on_paying_wait_input_suspicious_order_desc", payingWaitListener);
        // Dismissed after unsubscribing, so no dialog outlives the component and no event can
        // reopen one.
        dismissDialog();

    }

}

/*
 * Drives the pay-confirm popup. The popup opens on the show-pay-confirm event, loads pay channels
 * into the view and sends the pay request built from the stored order. makePayCallback dispatches
 * the pay response by pay status and payment mode. Status 3 with the detail flag starts polling
 * through PayConfirmApiImpl, and those responses go to queryPayCallback, which uses the same
 * dispatch but leaves polling running on status 3. walletCallback turns channel responses into
 * view states. Order-status events show a once-per-order hold-pay-failure dialog or close the
 * popup. onRemove unsubscribes, stops polling and closes the popup.
 */
package com.didi.es.comp.compPayConfirm.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.biz.common.config.ApiConstants;
import com.didi.es.car.model.EMakePayModel;
import com.didi.es.car.model.EPayInternalChannelModel;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.compPay.model.PayCallbackModel;
import com.didi.es.comp.compPayConfirm.PayConfirmContract;
import com.didi.es.comp.compPayConfirm.model.EPayChannelData;
import com.didi.es.comp.compPayConfirm.model.EPayChannelWalletModel;
import com.didi.es.comp.compPayConfirm.view.PayConfirmPopup;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.orderAgent.net.service.OrderAgentService;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.didi.es.travel.core.pay.Settlement;

/**
 * 支付实现类
 */
public class PayConfirmPresenterImpl extends PayConfirmContract.Presenter {

    /**
     * Kept to reach the host fragment, both for showing the popup and for launching the card web
     * page.
     */
    private final ComponentContext componentContext;
    /**
     * Holds the polling timer, so onRemove must stop it through this object.
     */
    private final PayConfirmApi payApi;
    /**
     * The popup currently shown, or null after dismissPayDialog. showPayDialog replaces it.
     */
    private PayConfirmPopup popup;
    /**
     * The settlement type of the order last sent by makePay. makePay compares it with the
     * Settlement values to choose which personal_price to send.
     */
    int settlementType;

    /**
     * Handles the makePay response. Every branch stops polling first, except statuses 2, 4 and 5
     * when the payment mode is not 127, 128 or 166; that case does nothing at all.
     */
    private final HttpCallback2<EMakePayModel> makePayCallback = new HttpCallback2<EMakePayModel>() {

        @Override
        public void onSuccess(EMakePayModel data) {
            // 按支付状态分发结果
            switch (data.getPayStatus()) {
                // Status 101 is shown as a failure with the server's message.
                case 101:
                    payApi.stopPolling();
                    showPayFailDialog(data.getErrmsg());
                    break;
                case 2:
                case 4:
                case 5:
                    switch (data.getPaymentMode()) {
                        case 127:
                            payApi.stopPolling();
                            mView.onWithholdPayResult(data);
                            break;
                        case 128:
                            payApi.stopPolling();
                            mView.onCardPayResult(data);
                            break;
                        case 166:
                            payApi.stopPolling();
                            mView.onOtherPayResult(data);
                            break;
                    }
                    break;
                // For status 3 with the detail flag, polling restarts with the server's duration
                // and step, and later responses go to queryPayCallback. Non-positive values become
                // 30 and 3. Without the flag, a success with pay status 1 and the server's
                // settlement type is published at once.
                case 3:
                    payApi.stopPolling();
                    if (data.getNeedQueryDetail() == 1) {
                        //需要轮询
                        payApi.startPolling(data.getPollinguration(), data.getPollingStep(),
                                queryPayCallback);
                    } else {
                        PayCallbackModel payCallbackModel = new PayCallbackModel();
                        payCallbackModel.setPayStatus(1);
                        payCallbackModel.setSettlementType(data.getSettlementType());
                        BaseEventPublisher.getPublisher().publish("event_on_pay_call_back", payCallbackModel);
                    }
                    break;
                // Status 6 publishes pay status 0 with the server's settlement type. For payment
                // mode 127, the view is refreshed only when the response flag is 1 and the
                // per-user preference also allows showing withhold.
                case 6:
                    payApi.stopPolling();
                    PayCallbackModel payCallbackModel = new PayCallbackModel();
                    payCallbackModel.setPayStatus(0);
                    payCallbackModel.setSettlementType(data.getSettlementType());
                    BaseEventPublisher.getPublisher().publish("event_on_pay_call_back", payCallbackModel);
                    if (data.getPaymentMode() == 127 && data.getShowWithHold() == 1 &&
                            CarPreferences.getInstance().shouldShowWithHold(CarPreferences.getInstance().getCurrentUserKey(), data.getShowWithHold())) {
                        mView.refreshPayView();
                    }
                    break;
                default:
                    payApi.stopPolling();
                    break;
            }
        }

        @Override
        public void onFailure(EMakePayModel bean) {
            super.onFailure(bean);
            payApi.stopPolling();
            String tip = null;
            if (bean != null) {
                tip = bean.getErrmsg();
            }
            showPayFailDialog(tip);
        }

        @Override
        public void onError(EMakePayModel bean) {
            super.onError(bean);
            payApi.stopPolling();
            // Error codes 11018 and 11035 get payApi's acknowledged failure dialog, which
            // publishes a failed result when tapped, and channels are reloaded with cards. Other
            // errors are tracked and shown as a plain info dialog.
            if (bean != null && (bean.getErrcode() == 11018 || bean.getErrcode() == 11035)) {
                String tip = bean.getErrmsg();
                if (payApi != null) {
                    payApi.showPayFailDialog(tip);
                }
                requestPayChannels(true);
            } else {
                EventTracker.trackEvent("esapp_alarm_make_pay_fail");
                String tip = null;
                if (bean != null) {
                    tip = bean.getErrmsg();
                }
                showPayFailDialog(tip);
            }
        }
    };

    /**
     * Handles each polling query response. Status 3 means still pending, so it returns without
     * stopping the timer, and the next query comes at the next interval until the countdown ends.
     * Every other status is handled as in makePayCallback.
     */
    private final HttpCallback2<EMakePayModel> queryPayCallback = new HttpCallback2<EMakePayModel>() {

        @Override
        public void onSuccess(EMakePayModel data) {
            // 按支付状态分发结果，轮询中的状态不处理
            switch (data.getPayStatus()) {
                case 101:
                    payApi.stopPolling();
                    showPayFailDialog(data.getErrmsg());
                    break;
                case 2:
                case 4:
                case 5:
                    switch (data.getPaymentMode()) {
                        case 127:
                            payApi.stopPolling();
                            mView.onWithholdPayResult(data);
                            break;
                        case 128:
                            payApi.stopPolling();
                            mView.onCardPayResult(data);
                            break;
                        case 166:
                            payApi.stopPolling();
                            mView.onOtherPayResult(data);
                            break;
                    }
                    break;
                case 6:
                    payApi.stopPolling();
                    PayCallbackModel payCallbackModel = new PayCallbackModel();
                    payCallbackModel.setPayStatus(0);
                    payCallbackModel.setSettlementType(data.getSettlementType());
                    BaseEventPublisher.getPublisher().publish("event_on_pay_call_back", payCallbackModel);
                    if (data.getPaymentMode() == 127 && data.getShowWithHold() == 1 &&
                            CarPreferences.getInstance().shouldShowWithHold(CarPreferences.getInstance().getCurrentUserKey(), data.getShowWithHold())) {
                        mView.refreshPayView();
                    }
                    break;
                case 3:
                    break;
                default:
                    payApi.stopPolling();
                    break;
            }
        }

        @Override
        public void onFailure(EMakePayModel bean) {
            super.onFailure(bean);
            payApi.stopPolling();
            String tip = null;
            if (bean != null) {
                tip = bean.getErrmsg();
            }
            showPayFailDialog(tip);
        }

        @Override
        public void onError(EMakePayModel bean) {
            super.onError(bean);
            payApi.stopPolling();
            // The error split matches makePayCallback: the two listed codes reload channels, and
            // any other error is tracked and shown.
            if (bean != null && (bean.getErrcode() == 11018 || bean.getErrcode() == 11035)) {
                String tip = bean.getErrmsg();
                payApi.showPayFailDialog(tip);
                requestPayChannels(true);
            } else {
                EventTracker.trackEvent("esapp_alarm_make_pay_fail");
                String tip = null;
                if (bean != null) {
                    tip = bean.getErrmsg();
                }
                showPayFailDialog(tip);
            }
        }
    };

    /**
     * Maps the channel response onto view states 2 or 3. requestPayChannels sets state 1 before
     * the request is sent.
     */
    private final HttpCallback2<EPayChannelWalletModel> walletCallback = new HttpCallback2<EPayChannelWalletModel>() {
        @Override
        public void onSuccess(EPayChannelWalletModel data) {
            // An empty response is shown as state 2, the same as a failed request.
            if (data == null || data.getData() == null) {
                mView.showPayChannels(2, null);
                return;
            }
            EPayChannelData channelData = data.getData();
            // An all-demotion flag of 1 gives state 2 but still passes the channel data, unlike
            // the failure paths, which pass null.
            if (channelData.getPayChannelDemotion() != null &&
                    channelData.getPayChannelDemotion().getIsAllDemotion() == 1) {
                mView.showPayChannels(2, channelData);
            } else {
                mView.showPayChannels(3, channelData);
            }
        }

        @Override
        public void onFailure(EPayChannelWalletModel data) {
            super.onFailure(data);
            mView.showPayChannels(2, null);
        }

        @Override
        public void onError(EPayChannelWalletModel data) {
            super.onError(data);
            mView.showPayChannels(2, null);
        }
    };

    /**
     * Field initializers, including the listeners declared further down, run before this body, so
     * subscribe receives non-null listeners. onRemove removes both subscriptions.
     */
    public PayConfirmPresenterImpl(ComponentContext componentContext) {
        super(componentContext);
        this.componentContext = componentContext;
        subscribe("event_show_pay_confirm", showPayConfirmListener);
        subscribe("event_on_order_status_change", orderStatusListener);
        OrderStore.getInstance().setLoaded(false);
        payApi = new PayConfirmApiImpl();
    }

    @Override
    public void openPayWebPage(boolean isPrecharge, String cardId) {
        // The card id becomes "0" unless this is a precharge with a non-empty id. For example,
        // openPayWebPage(false, "88") opens TRIP_CARD_URL + "0&order_id=" + the stored order id.
        // onActivityResult reads cardId and isSelectCard for request code 11.
        cardId = !isPrecharge || TextUtils.isEmpty(cardId) ? "0" : cardId;
        EsFusionWebActivity.launchForResult(componentContext.getFragment(), ApiConstants.TRIP_CARD_URL + cardId + "&order_id="
                + OrderStore.getInstance().getOrderId2(), "", requestCodeForHost(11));
    }

    @Override
    public void showPayDialog() {
        // A popup that is still showing is dismissed before a new one takes the view as its
        // content. Without a host fragment or activity the popup is not shown, but the wallet is
        // still selected and channels are still requested.
        dismissIfShowing();
        popup = new PayConfirmPopup();
        popup.setContentView(mView.getView());
        if (componentContext.getFragment() != null && componentContext.getFragment().getActivity() != null)
            popup.show(componentContext.getFragment().getActivity().getSupportFragmentManager(), "tag");
        mView.setPayWalletSelected(true);
        requestPayChannels(true);
    }

    private void dismissIfShowing() {
        // This only dismisses a popup whose dialog is showing. The field is left set because
        // showPayDialog overwrites it on the next line.
        if (popup != null && popup.getDialog() != null && popup.getDialog().isShowing()) {
            popup.dismiss();
        }
    }

    @Override
    public void dismissPayDialog() {
        // Clearing the field makes repeat calls do nothing.
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    /**
     * Runs only when the order's pay status is 3, and clears the order's tip first. The order id
     * is looked up in the comma-delimited preference list (order 42 is searched as ",42,") and
     * added before the dialog shows, so each order sees the dialog once. Confirming selects pay
     * type 0 and refreshes pay modes.
     */
    private void showHoldPayFailDialog() {
        EOrderInfoModel.OrderDetail orderDetail = OrderStore.getInstance().getOrderInfo().getOrderDetail();
        if (orderDetail.getPayStatus() == 3) {
            orderDetail.setMsgPTip("");
            if (CarPreferences.getInstance().getHoldPayFailOrders().contains("," + orderDetail.getOrderId() + ",")) {
                return;
            }
            CarPreferences.getInstance().addHoldPayFailOrder(orderDetail.getOrderId());
            DialogHelper.showDialog(orderDetail.getMsgHoldpayFail(), mContext.getString(R.string.free_secret_keep_pay)
                    , mContext.getString(R.string.cancel), false, new CommonDialog.ButtonClickListener() {
                        @Override
                        public void onPositiveClick() {
                            super.onPositiveClick();
                            mView.setPayTypeButtonSelected(0);
                            mView.refreshPayModes();
                        }

                        @Override
                        public void onNegativeClick() {
                            super.onNegativeClick();
                        }
                    });
        }
    }

    /**
     * Builds the pay request from the stored order. With no stored order or detail, the request
     * goes out with empty params. Payment mode 127 maps to pay type 1, and 128 and 166 map to pay
     * type 2; each is also saved as the last pay mode. Other modes add no payment_mode.
     */
    @Override
    public void makePay(int payMode, boolean isShowCompanyCardPrice, EPayInternalChannelModel companyCard,
                        EPayChannelData payChannelData, boolean isHasSwitchButtonOpen) {
        EOrderInfoModel orderInfoModel = OrderStore.getInstance().getOrderInfo();
        RequestParams params = new RequestParams();
        if (orderInfoModel != null && orderInfoModel.getOrderDetail() != null) {
            settlementType = orderInfoModel.getOrderDetail().getSettlementType();
            params.put("order_id", (Object) orderInfoModel.getOrderDetail().getOrderId());
            // settlement_type and settlement carry the same value.
            params.put("settlement_type", Integer.valueOf(orderInfoModel.getOrderDetail().getSettlementType()));
            params.put("settlement", Integer.valueOf(settlementType));
            params.put("selected_deduction", (Object) OrderStore.getInstance().extrasToJson());
            if (orderInfoModel.getCouponInfo() != null) {
                params.put("voucher_id", (Object) orderInfoModel.getCouponInfo().getVoucherId());
            }
            switch (payMode) {
                case 127:
                    params.setPayType(1);
                    params.put("payment_mode", Integer.valueOf(payMode));
                    CarPreferences.getInstance().setLastPayMode(Integer.valueOf(payMode));
                    break;
                case 128:
                    params.setPayType(2);
                    params.put("payment_mode", Integer.valueOf(payMode));
                    CarPreferences.getInstance().setLastPayMode(Integer.valueOf(payMode));
                    break;
                case 166:
                    params.setPayType(2);
                    params.put("payment_mode", Integer.valueOf(payMode));
                    CarPreferences.getInstance().setLastPayMode(Integer.valueOf(payMode));
                    break;
            }
            // A company card sets pay type 3 and sends the personal and card amounts, and the
            // switch flag replaces payment_mode with 12501. Otherwise, personal settlement sends
            // the total price and mixed settlement sends the recharge personal price.
            if (isShowCompanyCardPrice && companyCard != null && payChannelData != null) {
                params.setPayType(3);
                params.put("personal_price", (Object) payChannelData.getBasicBill().getPersonalPay());
                params.put("company_card_pay", (Object) companyCard.getCost());
                params.put("company_card_id", (Object) companyCard.getCompanyCardId());
                if (isHasSwitchButtonOpen) {
                    params.put("payment_mode", Integer.valueOf(12501));
                }
            } else if (settlementType == Settlement.PERSONAL_PAY.value()) {
                params.put("personal_price", Double.valueOf(orderInfoModel.getOrderDetail().getTotalPrice()));
            } else if (settlementType == Settlement.MIX_PAY.value()) {
                params.put("personal_price", (Object) orderInfoModel.getOrderDetail().getRechangePersonalPrice());
            }
        }
        // The response goes to makePayCallback.
        OrderAgentService.getInstance().makePay(params, makePayCallback, true, ResourceUtil.getString(R.string.making_pay));
    }

    @Override
    public void showPayFailDialog(String message) {
        AppLogger.e("payLog showPayFailDialog");
        String s = StringUtils2.isEmpty(message) ? ResourceUtil.getString(R.string.pay_failure_tip) : message;
        DialogHelper.showDialog(CommonDialog.IconType.INFO, s, ResourceUtil.getString(R.string.me_known), null, false, null);
    }

    /**
     * 显示支付视图
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> showPayConfirmListener =
            new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        public void onEvent(String key, BaseEventPublisher.NullEvent value) {
            showPayDialog();
        }
    };


    /**
     * Ignores the event value and reads the status from OrderStore. Status 14 shows the
     * hold-pay-failure dialog and status 6 closes the popup.
     */
    BaseEventPublisher.OnEventListener<Integer> orderStatusListener =
            new BaseEventPublisher.OnEventListener<Integer>() {
        public void onEvent(String key, Integer value) {
            EOrderInfoModel data = OrderStore.getInstance().getOrderInfo();
            if (data.getStatus() == 14) {
                showHoldPayFailDialog();//显示免密计费失败弹框
            }
            if (data.getStatus() == 6) {
                dismissPayDialog();
            }
        }
    };

    /**
     * presenter释放
     */
    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_show_pay_confirm", showPayConfirmListener);
        unsubscribe("event_on_order_status_change", orderStatusListener);
        // Stopping polling here keeps the timer from querying and updating the loading dialog
        // after the component is removed.
        payApi.stopPolling();
        dismissPayDialog();
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
    }

    @Override
    public void requestPayChannels(boolean isUseCard) {
        OrderStore orderStore = OrderStore.getInstance();
        RequestParams params = new RequestParams();
        params.put("order_id", (Object) orderStore.getOrderId2());
        params.put("is_use_card", Integer.valueOf(isUseCard ? 1 : 0));
        params.put("selected_deduction", (Object) orderStore.extrasToJson());
        if (!TextUtils.isEmpty(orderStore.getOrderType()) && !orderStore.getOrderType().equals("0"))
            params.put("company_card_id", (Object) orderStore.getOrderType());
        BannerService bannerService = new BannerService();
        mView.showPayChannels(1, null);
        bannerService.createApi(new int[0]).queryPayChannels(params, walletCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stores the chosen cardId as the order type and isSelectCard as the status. It clears the
        // wallet selection when no card id (empty or "0") came back, and reloads channels with
        // cards only when isSelectCard is 1.
        if (requestCode == 11 && data != null) {
            String cardId = data.getStringExtra("cardId");
            int isSelectCard = data.getIntExtra("isSelectCard", 0);
            OrderStore.getInstance().setOrderType(cardId);
            OrderStore.getInstance().setStatus(isSelectCard);
            if (TextUtils.isEmpty(cardId) || "0".equals(cardId)) {
                mView.setPayWalletSelected(false);
            }
            requestPayChannels(isSelectCard == 1);
            AppLogger.e("RC_TRIP_CARD");
        }
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Nothing happens without a stored order and detail. Detail status 14 re-enables the pay
        // button on resume.
        final EOrderInfoModel orderInfoModel = OrderStore.getInstance().getOrderInfo();
        if (orderInfoModel == null) {
            return;
        }
        EOrderInfoModel.OrderDetail orderDetail = orderInfoModel.getOrderDetail();
        if (orderDetail == null) return;
        if (orderDetail.getStatus() == 14 && mView != null) {
            mView.setPayBtnEnable(true);
        }
    }
}

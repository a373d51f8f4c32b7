/*
 * Presenter for an order's pay card. It reads the current order from the shared OrderStore, shows
 * it in the view, and turns user actions into pay requests, dialogs, web pages and tracking
 * events. goPay chooses company pay, a direct personal pay or a confirm sheet, and sends its
 * requests through OrderAgentService with makePayCallback. That callback may start polling through
 * PayConfirmApi, whose results arrive in pollingPayCallback, and both publish outcomes on
 * BaseEventPublisher. onCreate registers five listeners that reload or refetch order info, and
 * onDestroy unregisters the same five. objectionShown keeps the objection page from opening again
 * within one create/destroy cycle.
 */
package com.didi.es.comp.compPay.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.web.launcher.WebLauncher;
import com.didi.es.base.util.OrderUtil;
import com.didi.es.car.model.EMakePayModel;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.compPay.PayContract;
import com.didi.es.comp.compPay.model.PayCallbackModel;
import com.didi.es.comp.compPayConfirm.presenter.PayConfirmApi;
import com.didi.es.comp.compPayConfirm.presenter.PayConfirmApiImpl;
import com.didi.es.comp.orderservice.model.OrderServiceItem;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.fusion.EsWebModel;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.orderAgent.net.service.OrderAgentService;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.roadMonitor.RoadMonitor;
import com.didi.es.psngr.esbase.tr.TrUtil;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.didi.es.travel.core.order.response.EOrderInfoModel.JudgeInfo;
import com.didi.es.travel.core.order.response.EOrderInfoModel.OrderDetail;
import com.didi.es.travel.core.order.response.EOrderInfoModel.TransferPayInfo;
import com.didi.es.travel.core.pay.Settlement;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class PayPresenter extends PayContract.PayPresenter {

    /**
     * Tag passed as the last argument when the transfer-pay page is opened; isTransferPayEvent
     * compares custom parameters against it.
     */
    public static String transferPayInfoEvent = "transfer_pay_info";

    /**
     * Shared order singleton. Several methods call OrderStore.getInstance() directly instead; this
     * field is used for the order id and by the listeners.
     */
    protected OrderStore dataManager = OrderStore.getInstance();
    private final ComponentContext activityHost;
    private final PayConfirmApi confirmPresenter;
    private EOrderInfoModel orderInfo;
    /**
     * Handles the response to a pay request. The raw model is always published as
     * "event_send_pay_result" first, then the pay status decides the follow-up.
     */
    private final HttpCallback2<EMakePayModel> makePayCallback = new HttpCallback2<EMakePayModel>() {

        @Override
        public void onSuccess(EMakePayModel model) {
            BaseEventPublisher.getInstance().publish("event_send_pay_result", model);
            // Status 3 stops any running poll, then either polls again when getNeedQueryDetail is
            // 1 or publishes a callback with status 1. Status 6 publishes a callback with status
            // 0. Status 101 shows the failure dialog. Any other status does nothing more.
            switch (model.getPayStatus()) {
                case 3:
                    confirmPresenter.stopPolling();
                    // Polling passes its results to pollingPayCallback, so the final outcome of a
                    // status-3 payment comes from there.
                    if (model.getNeedQueryDetail() == 1) {
                        confirmPresenter.startPolling(model.getPollinguration(), model.getPollingStep(), pollingPayCallback);
                    } else {
                        PayCallbackModel callbackModel = new PayCallbackModel();
                        callbackModel.setPayStatus(1);
                        callbackModel.setSettlementType(model.getSettlementType());
                        BaseEventPublisher.getInstance().publish("event_on_pay_call_back", callbackModel);
                    }
                    break;
                case 6:
                    PayCallbackModel callbackModel = new PayCallbackModel();
                    callbackModel.setPayStatus(0);
                    callbackModel.setSettlementType(model.getSettlementType());
                    BaseEventPublisher.getInstance().publish("event_on_pay_call_back", callbackModel);
                    break;
                case 101:
                    showPayFailDialog(model.getErrmsg());
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailure(EMakePayModel response) {
            super.onFailure(response);
            // A null response still gets a dialog; showPayFailDialog replaces the null message
            // with the default failure text.
            String errorMsg = response != null ? response.getErrmsg() : null;
            showPayFailDialog(errorMsg);
        }

        @Override
        public void onError(final EMakePayModel reason) {
            super.onError(reason);
            // Without a response body there is no error code to branch on, so only the generic
            // dialog is shown.
            if(reason==null){
                showPayFailDialog((String) null);
                return;
            }
            // Codes 11041 and 11037 open two-button dialogs with the same two actions in swapped
            // button roles. Codes 11018 and 11034 show an inline tip through PayConfirmApi. Code
            // 11030 asks for the suspicious-order description. Every other code shows the dialog
            // and tracks an alarm event.
            switch (reason.getErrcode()) {
                case 11041:
                    // Here confirm switches to personal pay, and cancel opens
                    // reason.qingfengDetailUrl when it is not empty.
                    showPayFailDialogWithActions(reason.getErrmsg(), ResourceUtil.getString(R.string.change_personal_pay),
                            ResourceUtil.getString(R.string.qingfeng_operate_custom_service), new CommonDialog.ButtonClickListener() {
                                @Override
                                public void onConfirm() {
                                    super.onConfirm();
                                    changePayStyle();
                                }

                                @Override
                                public void onCancel() {
                                    super.onCancel();
                                    if (!StringUtils2.isEmpty(reason.qingfengDetailUrl)) {
                                        EsFusionWebActivity.launch(ActivityTracker.getInstance().getCurrentActivity(), reason.qingfengDetailUrl, "");
                                    }
                                }
                            });
                    break;
                case 11037:
                    // Here confirm opens reason.qingfengDetailUrl when present, and cancel
                    // switches to personal pay.
                    showPayFailDialogWithActions(reason.getErrmsg(), ResourceUtil.getString(R.string.qingfeng_go_confirm),
                            ResourceUtil.getString(R.string.change_personal_pay), new CommonDialog.ButtonClickListener() {
                                @Override
                                public void onConfirm() {
                                    super.onConfirm();
                                    if (!StringUtils2.isEmpty(reason.qingfengDetailUrl)) {
                                        EsFusionWebActivity.launch(ActivityTracker.getInstance().getCurrentActivity(), reason.qingfengDetailUrl, "");
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    super.onCancel();
                                    changePayStyle();
                                }
                            });
                    break;
                case 11018:
                    if (PayPresenter.this.confirmPresenter != null) {
                        PayPresenter.this.confirmPresenter.showPayFailTip(reason.getErrmsg());
                    }
                    break;
                case 11030:
                    sendEvent("event_on_paying_wait_input_suspicious_order_desc");
                    break;
                case 11034:
                    if (PayPresenter.this.confirmPresenter != null) {
                        PayPresenter.this.confirmPresenter.showPayFailTip(reason.getErrmsg());
                    }
                    break;
                default:
                    showPayFailDialog(reason.getErrmsg());
                    EventTracker.track("esapp_alarm_make_pay_fail");
                    break;
            }
        }
    };

    /**
     * Receives the results of the poll started for status 3. Only statuses 6 and 101 are acted on:
     * 6 publishes a callback with status 0, and 101 shows the failure dialog.
     */
    private final HttpCallback2<EMakePayModel> pollingPayCallback = new HttpCallback2<EMakePayModel>() {

        @Override
        public void onSuccess(EMakePayModel model) {
            switch (model.getPayStatus()) {
                case 6:
                    PayCallbackModel callbackModel = new PayCallbackModel();
                    callbackModel.setPayStatus(0);
                    callbackModel.setSettlementType(model.getSettlementType());
                    BaseEventPublisher.getInstance().publish("event_on_pay_call_back", callbackModel);
                    break;
                case 101:
                    showPayFailDialog(model.getErrmsg());
                    break;
            }
        }

        @Override
        public void onFailure(EMakePayModel response) {
            super.onFailure(response);
            // Polling is stopped before the dialog, so no further poll results arrive after the
            // failure is shown.
            PayPresenter.this.confirmPresenter.stopPolling();
            String errorMsg = response != null ? response.getErrmsg() : null;
            showPayFailDialog(errorMsg);
        }

        @Override
        public void onError(final EMakePayModel reason) {

            super.onError(reason);
            // As in onFailure, polling stops first, including when reason is null.
            PayPresenter.this.confirmPresenter.stopPolling();
            if(reason==null){
                showPayFailDialog((String) null);
                return;
            }
            switch (reason.getErrcode()) {
                // Both codes share the inline tip, unlike makePayCallback, which handles them in
                // separate cases.
                case 11018:
                case 11034:
                    if (PayPresenter.this.confirmPresenter != null) {
                        PayPresenter.this.confirmPresenter.showPayFailTip(reason.getErrmsg());
                    }
                    break;
                case 11030:
                    sendEvent("event_on_paying_wait_input_suspicious_order_desc");
                    break;
                default:
                    showPayFailDialog(reason.getErrmsg());
                    EventTracker.track("esapp_alarm_make_pay_fail");
                    break;
            }
        }
    };

    /**
     * Runs after a pay-style change succeeds. It only rereads the order from the store and
     * redraws, with no network request.
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.Event> payStyleChangeListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.Event>() {
        @Override
        public void onEvent(String eventName, BaseEventPublisher.Event event) {
            PayPresenter.this.orderInfo = OrderStore.getInstance().getOrderInfo();
            PayPresenter.this.view.showOrderInfo(PayPresenter.this.orderInfo);
        }
    };

    BaseEventPublisher.OnEventListener<Integer> orderStatusListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String eventName, Integer event) {
        }
    };

    /**
     * Set to true only after the objection page is launched, and reset in onCreate and onDestroy.
     * Later "order info ready" events therefore do not open the page again.
     */
    private boolean objectionShown = false;
    /**
     * On each order-info-ready event, the order is reread and redrawn, and the objection page is
     * offered only while objectionShown is false.
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.Event> orderInfoReadyListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.Event>() {
        @Override
        public void onEvent(String eventName, BaseEventPublisher.Event event) {
            PayPresenter.this.orderInfo = OrderStore.getInstance().getOrderInfo();
            PayPresenter.this.view.showOrderInfo(PayPresenter.this.orderInfo);
            if (!objectionShown) {
                showObjectionPageIfNeeded();
            }
        }
    };

    /**
     * Fired when the transfer-pay page closes (see PayFusionActivity.onDestroy). It refetches the
     * order so the view shows the updated payment state.
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.Event> transferPayInfoListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.Event>(){
           @Override
           public void onEvent(String eventName, BaseEventPublisher.Event event) {
               refreshOrderInfo();
           }
    };

    /**
     * The event payload is used as a key into the store's extras. Nothing is sent when there is no
     * order id. Otherwise the order is requested again with the current deduction selection as
     * JSON, and a successful response replaces the stored order and redraws the view.
     */
    BaseEventPublisher.OnEventListener<String> deductionPayInfoListener = new BaseEventPublisher.OnEventListener<String>(){
        @Override
        public void onEvent(String eventName, String event) {
            if(StringUtils2.isEmpty(dataManager.getOrderId2())){
                return;
            }

            RequestParams params = new RequestParams();
            params.put("order_id", (Object) dataManager.getOrderId2());
            params.put("selected_deduction", (Object) OrderStore.getInstance().extrasToJson());
            OrderAgentService.getInstance().send(params, new HttpCallback2<EOrderInfoModel>(){
                @Override
                public void onSuccess(EOrderInfoModel response) {
                    saveOrderInfo(response);
                }

                @Override
                public void onFailure(EOrderInfoModel response) {
                    super.onFailure(response);
                    // On failure, the entry keyed by the payload is removed from the extras so the
                    // stored selection no longer includes it, and an error toast is shown.
                    if(OrderStore.getInstance().getExtras()!=null && OrderStore.getInstance().getExtras().size() > 0){
                        OrderStore.getInstance().getExtras().remove(event);
                    }
                    EsToastHelper.showError(ResourceUtil.getString(R.string.pay_deduction_info_error));
                }

            }, true ,ResourceUtil.getString(R.string.loading_txt), false , false);
        }
    };

    /**
     * One PayConfirmApi instance is created per presenter and shared by both callbacks, so
     * stopPolling in either one stops the poll started by makePayCallback.
     */
    public PayPresenter(ComponentContext context) {
        super(context);
        this.activityHost = context;
        this.confirmPresenter = new PayConfirmApiImpl();
    }

    @Override
    public void showCarFeeDetail() {
        OrderStore dataManager = OrderStore.getInstance();
        if(dataManager == null) {
            return;
        }
        EOrderInfoModel orderInfoModel = dataManager.getOrderInfo();
        if(orderInfoModel == null) {
            return;
        }
        OrderDetail detail = orderInfoModel.getOrderDetail();
        // The fee click is tracked only for status 14, with the event name chosen by settlement
        // type 0 or any other value. Tracking happens before the URL check, so a click is counted
        // even when no page opens.
        if (orderInfoModel.getStatus() == 14 && detail != null) {
            if (detail.getSettlementType() == 0) {
                EventTracker.track("zeusapp_x_wapay_fee_ck");
            } else {
                EventTracker.track("zeusapp_x_wapay_fee1_ck");
            }
        }
        // With no detail or an empty fee URL, nothing is opened.
        if(detail == null || TextUtils.isEmpty(detail.getCarFeeDetailUrl())) {
            return;
        }

        EsWebModel model = new EsWebModel();
        model.url = OrderStore.getInstance().getOrderDetail().getCarFeeDetailUrl();
        EsFusionWebActivity.launch(activityHost.getActivity(), model);
    }

    @Override
    public void openOrderDetail() {
        final EOrderInfoModel orderInfoModel = OrderStore.getInstance().getOrderInfo();
        // Does nothing unless both the order and its detail are present.
        if(orderInfoModel != null && orderInfoModel.getOrderDetail()!=null){
            WebLauncher.launch(activityHost.getContext(), orderInfoModel.getOrderDetail().getOrderId());
        }
    }

    @Override
    public void changePayStyle() {
        TraceLogger.trace("PayPresenter", "changePayStyle", "start changePayStyle dialog");
        DialogHelper.showConfirmDialog(
                ResourceUtil.getString(R.string.change_personal_pay_confirm_title),
                ResourceUtil.getString(R.string.change_personal_pay_confirm_content),
                ResourceUtil.getString(R.string.cancel), ResourceUtil.getString(R.string.change_confirm), false, new CommonDialog.ButtonClickListener() {
                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        trackPayStyleSwitch(1);
                        EOrderInfoModel orderInfoModel = OrderStore.getInstance().getOrderInfo();
                        if(orderInfoModel == null) {
                            return;
                        }
                        OrderDetail detail = orderInfoModel.getOrderDetail();
                        if(detail == null) {
                            return;
                        }
                        String orderId = detail.getOrderId();
                        // The item carries the order id as its name, the current settlement type
                        // as its status, and personal pay as its type. Whoever handles
                        // "event_on_paystyle_request_change" receives all three.
                        OrderServiceItem orderServiceItem = new OrderServiceItem();
                        orderServiceItem.setName(orderId);
                        orderServiceItem.setStatus(detail.getSettlementType());
                        orderServiceItem.setType(Settlement.PERSONAL_PAY.value());
                        BaseEventPublisher.getInstance().publish("event_on_paystyle_request_change", orderServiceItem);
                        trackChangeToPersonalPay();
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                        trackPayStyleSwitch(0);
                    }
                });
    }

    /**
     * Records the switch to personal pay against the order id; it returns quietly when there is no
     * order detail.
     */
    public void trackChangeToPersonalPay() {
        OrderDetail orderDetail = OrderStore.getInstance().getOrderDetail();
        if (orderDetail == null) {
            return;
        }
        RoadMonitor.getInstance().record(orderDetail.getOrderId(), "USER_CHANGETO_PERSONAL_PAY");
    }

    @Override
    public void openTransferPay() {
        Activity activity = activityHost.getActivity();
        if(activity == null) return;
        OrderStore dataManager = OrderStore.getInstance();
        if(dataManager.getOrderInfo() != null) {
            TransferPayInfo transferPayInfo = dataManager.getOrderInfo().getTransferPayInfo();
            if(transferPayInfo != null && !StringUtils2.isEmpty(transferPayInfo.getEntranceUrl())) {
                EsFusionWebActivity.launch(activity, transferPayInfo.getEntranceUrl(), "",false,transferPayInfoEvent);
            }
        }
    }

    /**
     * payswitch is 1 for confirm and 0 for cancel. fromswitch is 1 when the order status is 14 and
     * 0 otherwise; for example, cancelling on a status-15 order sends payswitch 0 and fromswitch
     * 0.
     */
    private void trackPayStyleSwitch(int payStyle) {
        if (OrderStore.getInstance() != null && OrderStore.getInstance().getOrderInfo() != null) {
            int fromSwitch = OrderStore.getInstance().getOrderInfo().getStatus() == 14 ? 1 : 0;
            Map<String, Object> params = new HashMap<>();
            params.put("payswitch", payStyle);
            params.put("fromswitch", fromSwitch);
            EventTracker.track("esapp_xpcard_payswitch_ck", params);
        }
    }

    /**
     * True only for a valid order whose sensitive operation type is 3 and whose sensitive remark
     * is still empty. Once a remark is filled in, the check passes.
     */
    private boolean isSensitiveDescRequired() {
        EOrderInfoModel orderInfo = OrderStore.getInstance().getOrderInfo();
        return OrderUtil.isValidOrder(orderInfo) && orderInfo.getOrderDetail().getSensitiveOperationType() == 3
                && TextUtils.isEmpty(orderInfo.getOrderDetail().getSensitiveRemark());
    }

    //支付
    @Override
    public void goPay(){
        EOrderInfoModel model = OrderStore.getInstance().getOrderInfo();
        if(model == null) return;

        // Only order statuses 14 and 15 may be paid; every other status returns without any
        // request or event.
        if(!(model.getStatus() == 14 ||model.getStatus()==15)){
            return;
        }

        // The description is requested before any request is built. This is the same event sent
        // for error 11030, so the user sees the same prompt whether the check fails here or on the
        // server.
        if(isSensitiveDescRequired()){
            TraceLogger.trace("PayPresenter", "goPay", "isMustInputDesc...");
            sendEvent("event_on_paying_wait_input_suspicious_order_desc");
            return;
        }

        RequestParams params = new RequestParams();
        // The deduction selection is added before the branch is chosen, so both request branches
        // send it.
        params.put("selected_deduction", (Object) OrderStore.getInstance().extrasToJson());
        final OrderDetail detail = model.getOrderDetail();
        // Company pay sends pay mode 0, payment mode 125, the company settlement value in both
        // settlement fields, and a personal price of 0.
        if(detail != null && detail.getSettlementType() == Settlement.COMPANY_PAY.value()) {
            params.put("order_id", (Object) model.getOrderDetail().getOrderId());
            params.setPayMode(0);
            params.put("settlement", Integer.valueOf(Settlement.COMPANY_PAY.value()));
            params.put("payment_mode", Integer.valueOf(125));
            params.put("settlement_type", Integer.valueOf(Settlement.COMPANY_PAY.value()));
            params.put("personal_price", Integer.valueOf(0));
            if(model.getCouponInfo() != null){
                params.put("voucher_id", (Object) model.getCouponInfo().getVoucherId());
            }
            OrderAgentService.getInstance().send(params, makePayCallback, true, ResourceUtil.getString(R.string.making_pay));

        } else if(detail != null && detail.getThirdPartyPay() != null && detail.getThirdPartyPay().equals("0")) {
            params.put("order_id", (Object) model.getOrderDetail().getOrderId());
            params.setPayMode(1);
            params.put("settlement", Integer.valueOf(detail.getSettlementType()));
            params.put("payment_mode", Integer.valueOf(127));
            params.put("settlement_type", Integer.valueOf(detail.getSettlementType()));
            params.put("personal_price", (Object) detail.getPersonPay());
            if(model.getCouponInfo() != null){
                params.put("voucher_id", (Object) model.getCouponInfo().getVoucherId());
            }
            OrderAgentService.getInstance().send(params, makePayCallback, true, ResourceUtil.getString(R.string.making_pay));
        } else {
            // Any other case, including a null detail, sends no request and asks the confirm sheet
            // to open.
            BaseEventPublisher.getInstance().publish("event_show_pay_confirm", (Object) null);
        }
    }

    /**
     * A null or empty message is replaced with the default failure text. The dialog has a single
     * button and no listener.
     */
    public void showPayFailDialog(String message) {
        AppLogger.error("payLog showPayFailDialog");
        if (StringUtils2.isEmpty(message)) {
            message = ResourceUtil.getString(R.string.pay_failure_tip);
        }
        DialogHelper.showIconDialog(CommonDialog.IconType.INFO, message, ResourceUtil.getString(R.string.me_known), null, false, null);
    }

    /**
     * Same message fallback as showPayFailDialog, but with caller-supplied button texts and a
     * listener.
     */
    public void showPayFailDialogWithActions(String message, String failTipConfirm, String failTipCancel, CommonDialog.ButtonClickListener onBtnClickListener) {
        AppLogger.error("payLog showPayFailDialog");
        if (StringUtils2.isEmpty(message)) {
            message = ResourceUtil.getString(R.string.pay_failure_tip);
        }
        DialogHelper.showIconDialog(CommonDialog.IconType.INFO,message, failTipConfirm, failTipCancel, false, onBtnClickListener);
    }

    /**
     * Stores a non-null order and its id, then redraws from the store, so the field and the view
     * match what OrderStore holds. A null model changes nothing.
     */
    private void saveOrderInfo(EOrderInfoModel model) {
        if (null == model) {
            return;
        }

        OrderStore.getInstance().setOrderInfo(model);
        OrderStore.getInstance().setOrderId(model.getOrderDetail().getOrderId());
        this.orderInfo = OrderStore.getInstance().getOrderInfo();
        this.view.showOrderInfo(orderInfo);
    }

    /**
     * Only success is overridden; failures get HttpCallback2's default handling and leave the
     * shown order unchanged.
     */
    private void refreshOrderInfo() {
        requestOrderInfo(new HttpCallback2<EOrderInfoModel>() {
            @Override
            public void onSuccess(EOrderInfoModel response) {
                saveOrderInfo(response);
            }
        });
    }

    /**
     * Without an order id, no request is made and the callback is never called.
     */
    public void requestOrderInfo(HttpCallback2<EOrderInfoModel> callback) {
        if (!StringUtils2.isEmpty(dataManager.getOrderId2())) {
            OrderAgentService.getInstance().fetchOrderInfo(dataManager.getOrderId2(), callback);
        }
    }

    /**
     * Opens the objection page only when every guard passes: not an automated test run, an order
     * exists, its status is 14, judge info exists, the page URL is not empty, and an activity is
     * available.
     */
    private void showObjectionPageIfNeeded() {
        if (TrUtil.instance.isFromAutoTest()) {
            return;
        }

        EOrderInfoModel orderInfoModel = OrderStore.getInstance().getOrderInfo();
        if (orderInfoModel == null) {
            return;
        }
        if (orderInfoModel.getStatus() != 14) {
            return;
        }

        JudgeInfo judgeInfo = orderInfoModel.getJudgeInfo();
        if (judgeInfo == null) {
            return;
        }
        String url = judgeInfo.getObjectionPageUrl();
        if (StringUtils2.isEmpty(url)) {
            return;
        }

        Activity activity = activityHost.getActivity();
        if (activity == null) {
            return;
        }

        // The token is appended with "&", so it is added as one more query parameter on the
        // objection URL.
        PayFusionActivity.start(activity, url + "&token=" + CarPreferences.getInstance3().getToken());
        // The event is posted with an empty payload under the
        // "event_on_hide_disable_back_esfusionwebactivity" tag.
        EventBus.getDefault().post("", "event_on_hide_disable_back_esfusionwebactivity");
        // The flag is set only after the launch, so an early return above lets a later
        // order-info-ready event try again.
        objectionShown = true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The view is initialised before the order is shown, and the objection flag is cleared so
        // a new screen can open the page once.
        this.orderInfo = OrderStore.getInstance().getOrderInfo();
        view.initView();
        view.showOrderInfo(orderInfo);
        objectionShown = false;

        registerEvent("event_on_paystyle_change_success", payStyleChangeListener);
        registerEvent("event_on_order_status_change", orderStatusListener);
        registerEvent("event_on_order_info_ready", orderInfoReadyListener);
        registerEvent("event_on_transfer_pay_info", transferPayInfoListener);
        registerEvent("event_on_deduction_pay_info", deductionPayInfoListener);
    }
    @Override
    protected void onResume(){
        super.onResume();
        EOrderInfoModel model = OrderStore.getInstance().getOrderInfo();
        // For a status-14 order, resuming asks for the order info to be requested again through an
        // event.
        if(model != null && model.getStatus() == 14){
            sendEvent("event_on_request_order_info");
        }
    }
    @Override
    protected void onDestroy(){
        // Each registerEvent in onCreate is paired with an unregisterEvent here using the same
        // name and listener, so the listeners stop receiving events after destroy.
        super.onDestroy();
        objectionShown = false;

        unregisterEvent("event_on_paystyle_change_success", payStyleChangeListener);
        unregisterEvent("event_on_order_status_change", orderStatusListener);
        unregisterEvent("event_on_order_info_ready", orderInfoReadyListener);
        unregisterEvent("event_on_transfer_pay_info", transferPayInfoListener);
        unregisterEvent("event_on_deduction_pay_info", deductionPayInfoListener);
    }

    public static boolean isTransferPayEvent(String customParams) {
        // Returns false for null; otherwise it requires an exact, case-sensitive match with
        // transferPayInfoEvent.
        return customParams != null && customParams.equals(transferPayInfoEvent);
    }
}

/*
 * Pre-payment presenter whose launch path depends on the host and on field e of the context.
 * startPrePayment launches EsPrePaymentActivity directly from a MainV3Activity when e is 0, goes
 * through a when e is non-zero, and otherwise republishes the start event. A successful payment
 * activates the order, reloads it and redirects through onRedirectWaitResp. A cancelled payment
 * asks whether to cancel the order or pay again.
 */
package com.didi.es.comp.prepayment.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.core.f;
import com.didi.es.biz.common.home.v3.home.MainV3Activity;
import com.didi.es.biz.common.pay.EsPrePaymentActivity;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.car.model.prepayment.PrePayOrderActiveResult;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.data.FormStore;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.orderAgent.net.service.OrderAgentService;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.didi.es.travel.core.order.response.OrderPrePaymentInfo;
import com.didi.sdk.util.ToastHelper;
import com.didi.unifiedPay.sdk.net.Util;

public class PrePaymentPresenter extends AbsPrePaymentPresenter {

    private Context context;
    /**
     * A second BannerService used only to activate the order; the inherited orderApi handles order
     * cancellation.
     */
    private final BannerService orderApi2;

    private final BaseEventPublisher.b_2<OrderPrePaymentInfo> startPaymentListener = new BaseEventPublisher.b_2<OrderPrePaymentInfo>() {
        @Override
        public void onEvent(String key, OrderPrePaymentInfo paymentOrderModel2) {
            // Only a MainV3Activity host or a non-zero e reacts. Any other presenter ignores the
            // event, and that is exactly the case in which startPrePayment republishes it.
            if (presenterContext.a instanceof MainV3Activity || presenterContext.e != 0) {
                startPrePayment(presenterContext.a, paymentOrderModel2, REQUEST_CODE_PAY);
            }
        }
    };


    public PrePaymentPresenter(f componentContext) {
        super(componentContext);
        orderApi2 = new BannerService();

        // Cached from the context; startPrePayment has its own context parameter, which shadows
        // this field.
        context = componentContext.a;
    }

    @Override
    protected void a(Bundle bundle) {
        super.a(bundle);

        a("event_start_pre_payment", startPaymentListener);
    }

    @Override
    protected void e() {
        super.e();
        b("event_start_pre_payment", startPaymentListener);
    }

    @Override
    public void startPrePayment(Context context, OrderPrePaymentInfo paymentInfo, int requestCode) {
        TraceLogger.log("PrePaymentPresenter", "startPrePayment", "paymentInfo=" + paymentInfo + ",pageId="+presenterContext.e);
        if (isPaymentInfoValid(paymentInfo)) {
            this.paymentInfo = paymentInfo;
            // Calls from startPaymentListener and onNegativeClick pass presenterContext.a, so for
            // them this is the listener's own test. When it fails, for example a host that is not
            // a MainV3Activity with e 0 in onNegativeClick, the info is republished for another
            // presenter to handle.
            if (context instanceof MainV3Activity || presenterContext.e != 0) {
                Intent intent = new Intent(context, EsPrePaymentActivity.class);
                intent.putExtra("pay_param", Util.jsonFromObject(buildPayParam(paymentInfo)));
                // Reaching here with e 0 means context is a MainV3Activity, which the Activity
                // cast relies on; this path leaves FormStore unchanged.
                if (presenterContext.e == 0) {
                    Activity activity = (Activity) context;
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    // Only this path stores the info in FormStore, where onPaymentCancelled reads
                    // it back to cancel the order or retry.
                    FormStore.getInstance().setPrePaymentInfo(paymentInfo);
                    a(intent, requestCode);
                }
            } else {
                // 非首页且未指定 PageId 时转发支付事件
                BaseEventPublisher.a()
                        .a("event_start_pre_payment", paymentInfo);
            }
        }
    }

    @Override
    public void onPaymentSuccess() {
        // Activates the order using the info saved by the last valid startPrePayment; if none was
        // saved, onPaymentInfo stops at its null check.
        onPaymentInfo(paymentInfo);
    }

    @Override
    protected void onPaymentCancelled() {
        super.onPaymentCancelled();
        // Read from FormStore rather than paymentInfo, so it holds what the last launch with a
        // non-zero e stored, or null if no such launch happened.
        final OrderPrePaymentInfo prePaymentInfo = FormStore.getInstance().getPrePaymentInfo();
        DialogHelper.showConfirmDialog(
                null, ResourceUtil.getString(R.string.pre_pay_cancel_title), ResourceUtil.getString(R.string.pre_pay_cancel_text),
                ResourceUtil.getString(R.string.pre_pay_cancel), ResourceUtil.getString(R.string.pre_pay_continue_pay),
                ResourceUtil.getColor(R.color.pay_double_confirm_warning_color), false, new CommonDialog.ButtonClickListener() {
                    @Override
                    public void onPositiveClick() {
                        // The positive choice cancels the order, and nothing happens without an
                        // order id. On success the app returns to MainV3Activity with
                        // FLAG_ACTIVITY_CLEAR_TOP. On failure or error a retry toast is shown, and
                        // the loading dialog closes in onFinish.
                        if (prePaymentInfo != null && !TextUtils.isEmpty(prePaymentInfo.getOrderId())) {
                            DialogHelper.showLoading("取消订单中...", false);
                            orderApi.getOrderApi().cancelOrder(prePaymentInfo.getOrderId(), new HttpCallback2<EOrderInfoModel>() {
                                @Override
                                public void onSuccess(EOrderInfoModel result) {
                                    Intent intent = new Intent(ActivityTracker.getInstance().getApplication(), MainV3Activity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    PrePaymentPresenter.this.a(intent);
                                }

                                @Override
                                public void onFailure(EOrderInfoModel result) {
                                    super.onFailure(result);
                                    EsToastHelper.showWarning("取消失败,请重试");
                                }

                                @Override
                                public void onError(EOrderInfoModel result) {
                                    super.onError(result);
                                    EsToastHelper.showWarning("取消失败,请重试");
                                }

                                @Override
                                public void onFinish(EOrderInfoModel result) {
                                    super.onFinish(result);
                                    DialogHelper.dismissLoading();
                                }
                            },false);
                        }
                    }

                    @Override
                    public void onNegativeClick() {
                        super.onNegativeClick();
                        // The negative choice restarts payment with the same info; a null info
                        // fails isPaymentInfoValid, so only the log line is written.
                        startPrePayment(presenterContext.a, prePaymentInfo, REQUEST_CODE_PAY);
                    }
                }
        );
    }

    @Override
    public void onRedirectWaitResp(String orderId) {
        TraceLogger.log("PrePaymentPresenter", "onStartRedirectWaitResp", "start...");
        Bundle bundle = new Bundle();
        bundle.putString("oid", orderId);
        // The bundle with oid is used by the first and last branches. The e 0 branch passes only
        // the order id, after saving it to OrderStore.
        if (presenterContext.a instanceof MainV3Activity) {
            OrderFlowActivity.start(ActivityTracker.getInstance().getCurrentActivity(), CarPreferences.getInstance3().getNoticeCode(), bundle);
        } else {
            if (presenterContext.e == 0) {
                OrderStore.getInstance().setOrderId(orderId);
                a("event_start_pre_payment_redirect_waitresp", orderId);
            } else {
                bundle.putBoolean("BUNDLE_KEY_TRASACTION_ADD", true);
                int code = CarPreferences.getInstance3().getNoticeCode();
                if (code == 10055) {
                    bundle.putBoolean("BUNDLE_KEY_TRASACTION_ADD", false);
                }
                b("mapscene_cancel_confirmscene");
                a(code, bundle);
            }
        }
    }

    @Override
    public void onPaymentInfo(OrderPrePaymentInfo paymentInfo) {
        // Null info does nothing, which covers onPaymentSuccess when no valid payment was started.
        if (paymentInfo == null) return;
        TraceLogger.log("PrePaymentPresenter", "startActiveOrder", "paymentInfo=" + paymentInfo);
        showLoading(ResourceUtil.getString(R.string.dialog_loading_common_text));
        this.paymentInfo = paymentInfo;
        RequestParams params = new RequestParams();
        // All four request fields come from the stored info; outTradeId was checked by
        // isPaymentInfoValid, and the other three are sent as they are.
        params.put("pre_payment", (Object) this.paymentInfo.getPrePayment());
        params.put("order_id", (Object) this.paymentInfo.getOrderId());
        params.put("pneworder_trace_id", (Object) this.paymentInfo.getPneworderTraceId());
        params.put("out_trade_id", (Object) this.paymentInfo.getOutTradeId());
        // Success closes this loading dialog before loadOrderInfo opens its own in onStart.
        // Failure and error only show a toast, and onFinish closes whichever loading dialog is
        // tracked at that moment.
        orderApi2.getPrePaymentApi(new int[0]).activeOrder(params, new HttpCallback2<PrePayOrderActiveResult>() {
            @Override
            public void onSuccess(PrePayOrderActiveResult result) {
                TraceLogger.log("PrePaymentPresenter", "startActiveOrder.onSuccess", "result=" + result);
                dismissLoading();
                loadOrderInfo();
            }

            @Override
            public void onFailure(PrePayOrderActiveResult result) {
                TraceLogger.log("PrePaymentPresenter", "startActiveOrder.onFailure", "result=" + result);
                EsToastHelper.showError(" active order failure");
            }

            @Override
            public void onError(PrePayOrderActiveResult result) {
                onFailure(result);
            }

            @Override
            public void onFinish(PrePayOrderActiveResult result) {
                dismissLoading();
            }
        });
    }

    private void loadOrderInfo() {
        // The request needs the order id from paymentInfo; without stored info no request is made.
        if (paymentInfo == null) return;
        OrderAgentService.getInstance().getOrderInfo(paymentInfo.getOrderId(), new HttpCallback2<EOrderInfoModel>() {
            @Override
            public void onStart() {
                showLoading(ResourceUtil.getString(R.string.dialog_loading_common_text));
                TraceLogger.log("PrePaymentPresenter", "loadOrderInfo.onStart", "request url=eOrderBill");
            }

            @Override
            public void onSuccess(EOrderInfoModel result) {
                TraceLogger.log("PrePaymentPresenter", "loadOrderInfo.onSuccess", "result=" + result);
                // A null result stops here with no redirect. Otherwise the loaded order and its
                // order id go to OrderStore before onRedirectWaitResp picks the next screen.
                if (result == null) return;
                String orderId = result.getOrderDetail().getOrderId();
                OrderStore.getInstance().setOrderInfo(result);
                OrderStore.getInstance().setOrderId(orderId);
                onRedirectWaitResp(orderId);
            }

            @Override
            public void onFailure(EOrderInfoModel result) {
                super.onFailure(result);
                TraceLogger.log("PrePaymentPresenter", "loadOrderInfo.onFailure", "result=" + result);
                // Shows the server message, or a timeout text when that message is empty, then
                // calls j, which the base class passes on only when e is non-zero.
                ToastHelper.showLongInfo(presenterContext.a,
                        TextUtils.isEmpty(result.getErrmsg())
                                ? ResourceUtil.getString(R.string.http_errmsg_network_timeout)
                                : result.getErrmsg());
                PrePaymentPresenter.this.j();
            }

            @Override
            public void onError(EOrderInfoModel result) {
                onFailure(result);
            }

            @Override
            public void onFinish(EOrderInfoModel result) {
                dismissLoading();
            }
        });
    }
}

/*
 * Shared base for pre-payment presenters. Subclasses launch a payment screen with
 * REQUEST_CODE_PAY. The result arrives in a(int,int,Intent), which reads the pay code and, 50 ms
 * later, dispatches to onPaymentSuccess, onPaymentCancelled or onPaymentFailed. The class also
 * builds the PayParam for the payment screen, validates payment info, and keeps at most one
 * loading dialog.
 */
package com.didi.es.comp.prepayment.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.component.core.IPresenter;
import com.didi.component.core.f;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.prepayment.view.PrePaymentView;
import com.didi.es.fw.ui.dialog.AppDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.ThreadUtil2;
import com.didi.es.travel.core.order.response.OrderPrePaymentInfo;
import com.didi.unifiedPay.component.model.PayParam;

public abstract class AbsPrePaymentPresenter extends IPresenter<PrePaymentView> {

    /**
     * Payment must be launched with this code; a(int,int,Intent) ignores results for any other
     * request code.
     */
    public static final int REQUEST_CODE_PAY = 201;

    protected f presenterContext;
    protected BannerService orderApi;

    /**
     * Last payment info accepted by a subclass's startPrePayment; PrePaymentPresenter reads it
     * back after a successful payment.
     */
    protected OrderPrePaymentInfo paymentInfo;

    public AbsPrePaymentPresenter(f componentContext) {
        super(componentContext);
        presenterContext = componentContext;
        orderApi = new BannerService();
    }

    public abstract void onPaymentSuccess();

    protected void onPaymentFailed() {
        EsToastHelper.showError(ResourceUtil.getString(R.string.pay_failure_tip));
    }

    protected void onPaymentCancelled() {
    }

    @Override
    public void a(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK results are handled. The pay code comes from the code extra and defaults
        // to -1 when absent; -1, or any value other than 1, 2 or 3, is dropped silently.
        if (resultCode == Activity.RESULT_OK) {
            final int payCode;
            switch (requestCode) {
                case REQUEST_CODE_PAY:
                    payCode = intent.getIntExtra("code", -1);
                    TraceLogger.log("AbsPrePaymentPresenter", "onActivityResult", "payCode=" + payCode);
                    ThreadUtil2.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            switch (payCode) {
                                case 1:
                                    onPaymentSuccess();
                                    break;
                                case 2:
                                    onPaymentCancelled();
                                    break;
                                case 3:
                                    onPaymentFailed();
                                    break;
                                default:
                                    break;

                            }
                        }
                    }, 50);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only appid, outTradeId and token are set; subclasses check outTradeId with
     * isPaymentInfoValid before calling this.
     */
    protected PayParam buildPayParam(OrderPrePaymentInfo orderPrePaymentInfo) {
        PayParam payParam = new PayParam();
        payParam.wxAppid = ResourceUtil.getString(R.string.wx_appid);
        payParam.outTradeId = orderPrePaymentInfo.getOutTradeId();
        payParam.token = CarPreferences.getInstance3().getToken();
        return payParam;
    }

    /**
     * 仅在指定了 PageId（非 0）时调用父类实现
     */
    @Override
    protected void j() {
        // With no context, or with field e equal to 0, the inherited j is skipped.
        // PrePaymentPresenter calls j after a failed order load, so that call only has an effect
        // when e is non-zero.
        if (presenterContext != null && presenterContext.e != 0) {
            super.j();
        }
    }

    protected boolean isPaymentInfoValid(OrderPrePaymentInfo paymentInfo) {
        return paymentInfo != null && !TextUtils.isEmpty(paymentInfo.getOutTradeId());
    }

    private AppDialog loadingDialog;

    /**
     * 显示Loading进度条。
     */
    public void showLoading(String message) {
        // Without a current activity no dialog is shown and any existing one stays open. Otherwise
        // the previous dialog is closed first, so only one is tracked. A null or empty message
        // becomes an empty string.
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        dismissLoading();
        DialogHelper.DialogBuilder builder = new DialogHelper.DialogBuilder(activity);
        builder.setMessage(TextUtils.isEmpty(message)? "" : message);
        builder.setCancelable(false).setCanceledOnTouchOutside(false);
        loadingDialog = builder.build();
        loadingDialog.show();
    }

    /**
     * 关闭Loading进度条。
     */
    public void dismissLoading() {

        try {
            // The field is cleared only when the dialog was showing, so a second call, or a call
            // after the dialog closed another way, does nothing. Any exception while closing is
            // printed and swallowed.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog.cancel();
                loadingDialog = null;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public abstract void startPrePayment(Context context, OrderPrePaymentInfo paymentOrder, int requestCode);

    public void onPaymentInfo(OrderPrePaymentInfo paymentInfo) {
        
    }

    public void onRedirectWaitResp(String orderId) {
        
    }
}

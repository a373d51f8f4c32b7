/*
 * Runs the payment panel for a finished order. initViews binds the option rows and restores the
 * last chosen pay mode; setSettlement and then setPayModes decide which options show and set
 * selectedPayType. Tapping the pay button sends a make-pay request through OrderRequestHelper, and
 * makePayListener then either starts a client payment through PayManager or reports the result to
 * the host's PayCallback. The client payment listeners re-enable the pay button when they finish.
 * selectedPayType and settlementType are shared across these steps, and the static flags isPaying
 * and pendingWithHold are shared by all instances.
 */
package com.didi.biz.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.net.model.RequestParams;
import com.didi.es.comm.dialog.CommonDialog;
import com.didi.es.comm.dialog.DialogHelper;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.analytics.Analytics;
import com.didi.es.service.OrderRequestHelper;
import com.didi.es.util.ClickUtils;
import com.didi.es.util.Logger;
import com.didi.es.util.ResourceUtils;
import com.didi.es.util.StringUtils;
import com.didi.es.util.ThreadUtil;
import com.didi.es.main.MianMiGuideActivity;
import com.didi.es.model.EMakePayModel;
import com.didi.es.model.PayRemind;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.pay.model.Settlement;
import com.didi.es.psngr.R;
import com.didichuxing.es.comp.pay.common.param.PayParamHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for both option rows and the pay button, all routed through onClick.
 */
public class OrderFinishWaitPay extends com.didi.es.main.ui.view.BaseView implements View.OnClickListener {

    // 0: 企业支付, 1: 微信支付, 2: 支付宝支付, -1: 无可用支付方式
    private int                             selectedPayType         = 1;
    private String                          orderId;
    private Button                          doPayButton;
    private TextView                        payTipTextView;
    private RadioGroup                      payTypeRadioGroup;
    private RadioButton                     wxPayRadioButton, alipayRadioButton;
    /**
     * Holds both option buttons so uncheckOtherButtons can keep only one checked.
     */
    private List<RadioButton>               payTypeButtons;
    private RelativeLayout                  payTypeLayout01, payTypeLayout02;
    public View                             payLayoutLine01;
    private OrderRequestHelper              payRequester;

    private int                             settlementType;
    private String                          personalPrice;
    private PayCallback                     payCallback;

    /**
     * Static, so it is shared by every instance; in this class it is only reset, in
     * openMianMiGuide.
     */
    public static boolean isPaying = false;
    /** Set while the page is paused, so the with-hold guide opens when it resumes. */
    public static boolean pendingWithHold = false;


    @Override
    public int getLayoutResId() {
        return R.layout.view_order_finish_wait_pay;
    }

    public OrderFinishWaitPay(Context context) {
        super(context);
    }

    public OrderFinishWaitPay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderFinishWaitPay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The pay button's tap, as when the passenger taps it. */
    public void pay() {
        // Goes through onClick, so a programmatic pay gets the same analytics, double-tap guard
        // and request as a real tap.
        onClick(doPayButton);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayButtonText(String info, boolean enable) {
        doPayButton.setText(info);
        doPayButton.setEnabled(enable);
    }

    public void initInflater() {
        if (doPayButton != null) {
            // performClick fires the button's click listener, so this starts a pay request at once
            // if a pay type is selected.
            doPayButton.performClick();
        }
    }

    public void setPayBtnEnable(boolean enable) {
        if (doPayButton != null) {
            doPayButton.setEnabled(enable);
        }
    }

    public void setPayTip(String payTip) {
        // An empty tip hides the view; otherwise the text is shown in gray.
        if (TextUtils.isEmpty(payTip)) {
            payTipTextView.setVisibility(View.GONE);
        } else {
            payTipTextView.setVisibility(VISIBLE);
            payTipTextView.setTextColor(ResourceUtils.getColor(R.color.text_color_gray));
            payTipTextView.setText(payTip);
        }
    }

    public void setColoredPayTip(String payTip, int color) {
        if (TextUtils.isEmpty(payTip)) {
            payTipTextView.setVisibility(View.GONE);
        } else {
            payTipTextView.setVisibility(VISIBLE);
            // color is a color resource id, resolved through ResourceUtils.
            payTipTextView.setTextColor(ResourceUtils.getColor(color));
            payTipTextView.setText(payTip);
        }
    }

    public void setSettlement(int settlementType, String personalPrice) {
        this.settlementType = settlementType;
        // Company settlement forces type 0 and hides the choices. Otherwise the type follows the
        // radio buttons: 1 if the wx button is checked, else 2, even when neither is checked.
        // Needs initViews to have run.
        if (settlementType == Settlement.COMPANY_PAY.value()) {
            selectedPayType = 0;
            findViewById(R.id.payTypeRG).setVisibility(GONE);
            findViewById(R.id.payTypeTitleLayout).setVisibility(GONE);
        } else {
            findViewById(R.id.payTypeRG).setVisibility(VISIBLE);
            findViewById(R.id.payTypeTitleLayout).setVisibility(VISIBLE);
            if (wxPayRadioButton.isChecked()) {
                selectedPayType = 1;
            } else {
                selectedPayType = 2;
            }
        }
        // Stored as given; an empty value is sent as "0" at pay time.
        this.personalPrice = personalPrice;
    }

    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    @Override
    public void initViews() {
        payRequester = new OrderRequestHelper();
        wxPayRadioButton = (RadioButton) findViewById(R.id.wxPayRB);
        alipayRadioButton = (RadioButton) findViewById(R.id.alipayRB);
        wxPayRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Analytics.trackEvent("zeusapp_x_wapay_paytype1_ck");
                    Logger.log("payLog :: payRb :: wxPay");
                    selectedPayType = 1;
                    // After recording the choice, the other option is cleared so only one stays
                    // checked, and the mode is saved for the restore in initViews.
                    buttonView.setChecked(true);
                    uncheckOtherButtons(buttonView);
                    ConfigManager.getInstance().setLastPayMode(selectedPayType);
                }
            }
        });
        alipayRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Analytics.trackEvent("zeusapp_x_wapay_paytype1_ck");
                    Logger.log("payLog :: payRb :: alipay");
                    selectedPayType = 2;
                    buttonView.setChecked(true);
                    uncheckOtherButtons(buttonView);
                    ConfigManager.getInstance().setLastPayMode(selectedPayType);
                }
            }
        });
        // Cleared before refilling so a second initViews does not add duplicate buttons.
        if (payTypeButtons == null) {
            payTypeButtons = new ArrayList<RadioButton>();
        }
        payTypeButtons.clear();
        payTypeButtons.add((RadioButton) findViewById(R.id.wxPayRB));
        payTypeButtons.add((RadioButton) findViewById(R.id.alipayRB));
        doPayButton = (Button) findViewById(R.id.doPayBtn);
        payTypeLayout01 = (RelativeLayout) findViewById(R.id.payTypeLayout01);
        payTypeLayout01.setOnClickListener(this);
        payTypeLayout02 = (RelativeLayout) findViewById(R.id.payTypeLayout02);
        payTypeLayout02.setOnClickListener(this);
        doPayButton.setOnClickListener(this);
        payTipTextView = (TextView) findViewById(R.id.payTip);

        // The listeners are attached before this restore, so checking a button here also sets
        // selectedPayType. Any saved mode other than 1 or 2 leaves both unchecked and the type at
        // its default of 1.
        int lastPayMode = ConfigManager.getInstance().getLastPayMode();
        if (lastPayMode == 1) {
            wxPayRadioButton.setChecked(true);
        } else if (lastPayMode == 2) {
            alipayRadioButton.setChecked(true);
        }

        payLayoutLine01 = findViewById(R.id.payLayoutLine01);
        // setPayModes relies on this field, so it must run after initViews.
        payTypeRadioGroup = (RadioGroup) findViewById(R.id.payTypeRG);
    }

    public void setPayModes(List<Integer> payModes) {
        // Skipped for company settlement, so setSettlement must be called first. A null or empty
        // list hides the choices and sets type -1, which blocks paying. A single 137 hides row 01
        // and checks alipay; a single 127 hides row 02 and checks wx. Two or more modes, or one
        // unknown mode, change nothing.
        if (settlementType != Settlement.COMPANY_PAY.value()) {
            if (payModes == null || payModes.size() == 0) {
                payTypeRadioGroup.setVisibility(GONE);
                findViewById(R.id.payTypeTitleLayout).setVisibility(GONE);
                selectedPayType = -1;
            } else if (payModes.size() == 1){
                switch (payModes.get(0)) {
                    case 137://支付宝支付
                        payTypeLayout01.setVisibility(GONE);
                        alipayRadioButton.setChecked(true);
                        payLayoutLine01.setVisibility(GONE);
                        break;
                    case 127://微信支付
                        payTypeLayout02.setVisibility(GONE);
                        wxPayRadioButton.setChecked(true);
                        findViewById(R.id.payLayoutLine02).setVisibility(GONE);
                        break;
                }
            }
        }
    }

    public void setPayTypeButtonSelected(int payType) {
        // Only 0 is handled, and it checks the wx button, which sets type 1 through its listener.
        switch (payType) {
            case 0:
                if (wxPayRadioButton != null) {
                    wxPayRadioButton.setChecked(true);
                }
                break;
        }
    }

    public void checkTaggedPayRadio(View v) {
        // Each row holds a button tagged "payRb"; checking it triggers that button's listener,
        // which records the type.
        RadioButton rb = (RadioButton)(v.findViewWithTag("payRb"));
        if (rb != null) {
            rb.setChecked(true);
        }
    }

    /**
     * 取消其他支付方式按钮的选中状态
     */
    private void uncheckOtherButtons(CompoundButton rb) {
        for (RadioButton button : payTypeButtons) {
            // Buttons are matched by view id; unchecking fires their listeners with isChecked
            // false, which does nothing.
            if ((button.getId() != rb.getId())) {
                button.setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.payTypeLayout01:
            case R.id.payTypeLayout02:
                checkTaggedPayRadio(v);
                break;
            case R.id.doPayBtn://立即支付
                // The analytics event depends only on settlementType being 0 and is sent even when
                // the guard below skips the request.
                if (settlementType == 0) {
                    Analytics.trackEvent("zeusapp_x_wapay_pay_ck");
                } else {
                    Analytics.trackEvent("zeusapp_x_wapay_confirm_ck");
                }
                // A fast repeat tap or type -1 sends no request.
                if (!ClickUtils.isFastDoubleClick() && selectedPayType != -1) {
                    RequestParams requestParams = new RequestParams();
                    requestParams.put("order_id", (Object) orderId);
                    requestParams.setPayType(selectedPayType);
                    // Maps the type to request fields: 0 sends company settlement with
                    // payment_mode 160, 1 sends personal with 127, and 2 sends personal with 137.
                    // For example, choosing alipay sends personal and 137.
                    switch (selectedPayType) {
                        case 0:
                            requestParams.put("settlement", Settlement.COMPANY_PAY.value());
                            requestParams.put("payment_mode", 160);
                            break;
                        case 1:
                            requestParams.put("settlement", Settlement.PERSIONAL_PAY.value());
                            requestParams.put("payment_mode", 127);
                            break;
                        case 2:
                            requestParams.put("settlement", Settlement.PERSIONAL_PAY.value());
                            requestParams.put("payment_mode", 137);
                            break;
                    }
                    requestParams.put("settlement_type", settlementType);
                    // The field itself is overwritten, so later requests also send "0".
                    if (StringUtils.isEmpty(personalPrice)) {
                        personalPrice = "0";
                    }
                    requestParams.put("personal_price", (Object) personalPrice);

                    // The reply reaches makePayListener below.
                    payRequester.makePay(requestParams, makePayListener, true, ResourceUtils.getString(R.string.making_pay));

                }
                break;
        }

    }

    private ResponseListener<EMakePayModel> makePayListener = new ResponseListener<EMakePayModel>() {
        @Override
        public void onError(EMakePayModel resutObj) {
            super.onError(resutObj);

            // Error code 11018 shows the server's remind message in a dialog that offers a retry;
            // if that message is missing or empty, nothing is shown. Any other error shows errmsg
            // or the default failure text.
            if (resutObj != null && resutObj.getErrcode() == 11018) {
                final PayRemind payRemind = resutObj.getPayRemind();

                if (payRemind != null && !StringUtils.isEmpty(payRemind.getMessage())) {
                    showPayFailDialogWithCallback(payRemind.getMessage());
                }

            } else {
                showPayFailDialog(resutObj != null ? resutObj.getErrmsg() : null);
            }
        }

        @Override
        public void onSuccess(EMakePayModel resutObj) {
            // Statuses 2, 4 and 5 start a client payment for mode 127 or 137, and other modes do
            // nothing. Status 3 reports result 1, status 6 reports result 0 and may open the
            // guide, and status 101 shows the failure dialog.
            switch (resutObj.getPayStatus()) {
                case 2:
                case 4:
                case 5:
                    switch (resutObj.getPaymentMode()) {
                        case 127://微信支付
                            startWxPay(resutObj);
                            break;
                        case 137://支付宝支付
                            startAlipay(resutObj);
                            break;
                        default:
                            break;
                    }
                    break;
                case 3:
                    if (payCallback != null) {
                        payCallback.onPayResult(1, resutObj.getSettlementType());
                    }
                    break;
                case 6:
                    if (payCallback != null) {
                        payCallback.onPayResult(0, resutObj.getSettlementType());
                    }

                    // The guide opens only when the mode is 127, showWithHold is 1 and
                    // ConfigManager's check on its saved guide config also passes.
                    boolean isShowMianMi =
                            resutObj.getPaymentMode() == 127
                                    && resutObj.getShowWithHold() == 1
                                    && ConfigManager.getInstance().needShowWithholdGuide(ConfigManager.getInstance().getWithholdGuideConfig(), resutObj.getShowWithHold());

                    if (isShowMianMi) {
                        openMianMiGuide();
                    }
                    break;
                case 101:
                    showPayFailDialog(resutObj.getErrmsg());
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFail(EMakePayModel resultObj) {
            super.onFail(resultObj);
            showPayFailDialog(resultObj != null ? resultObj.getErrmsg() : null);
        }
    };



    /**
     * onPayResult gets 1 from status 3 and from client success, where settlementType is -1, and 0
     * from status 6. onRetry comes from the dialog for code 11018.
     */
    public static interface PayCallback {
        void onPayResult(int result, int settlementType);

        void onRetry();
    }

    public void openMianMiGuide(){
        // Both static flags are cleared first, then the guide starts after 500 ms; the context
        // must be an Activity because of the cast.
        isPaying = false;
        pendingWithHold = false;
        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                MianMiGuideActivity.start((Activity)getContext());
            }
        }, 500);
    }

    private com.didichuxing.es.comp.pay.common.callback.PayCallback<com.didichuxing.es.comp.pay.wxpay.model.WXPayModel> wxPayListener = new com.didichuxing.es.comp.pay.common.callback.PayCallback<com.didichuxing.es.comp.pay.wxpay.model.WXPayModel>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(com.didichuxing.es.comp.pay.common.model.PayResult<com.didichuxing.es.comp.pay.wxpay.model.WXPayModel> rlt) {
            if (payCallback != null) {
                payCallback.onPayResult(1, -1);
            }
        }

        @Override
        public void onFailure(com.didichuxing.es.comp.pay.common.model.PayResult<com.didichuxing.es.comp.pay.wxpay.model.WXPayModel> rlt) {
            // -2 shows a cancel toast, -102 and -101 show alerts, and any other code shows the
            // default failure dialog.
            switch (rlt.getCode()) {
                case -2:
                    ToastHelper.showInfo(R.string.pay_cancel);
                    break;
                case -102://用户当前的微信版本不支持支付功能
                    DialogHelper.showAlert(R.string.comp_wxpay_pay_check_wx_err_low_version, R.string.dialog_sure, false, null);
                    break;
                case -101://未安装微信
                    DialogHelper.showAlert(R.string.comp_wxpay_pay_check_wx_err_not_install, R.string.dialog_sure, false, null);
                    break;
                default:
                    showPayFailDialog((String)null);
                    break;
            }
        }

        @Override
        public void onFinish() {
            // Re-enables the button that startWxPay disabled.
            doPayButton.setEnabled(true);
        }
    };


    private com.didichuxing.es.comp.pay.common.callback.PayCallback<com.didichuxing.es.comp.pay.alipay.model.AliPayModel> alipayListener = new com.didichuxing.es.comp.pay.common.callback.PayCallback<com.didichuxing.es.comp.pay.alipay.model.AliPayModel>() {

        @Override
        public void onStart() {
            Logger.log("onPayStart...");
        }

        @Override
        public void onSuccess(com.didichuxing.es.comp.pay.common.model.PayResult<com.didichuxing.es.comp.pay.alipay.model.AliPayModel> rlt) {
            Logger.log("onPaySuccess...");
            if (payCallback != null) {
                // Client success has no settlement type, so -1 is passed.
                payCallback.onPayResult(1, -1);
            }
        }

        @Override
        public void onFailure(com.didichuxing.es.comp.pay.common.model.PayResult<com.didichuxing.es.comp.pay.alipay.model.AliPayModel> rlt) {
            Logger.log("onPayFail...");
            // Failure shows only a toast with the result message.
            ToastHelper.showFailMessage(rlt.getMessage());
        }

        @Override
        public void onFinish() {
            doPayButton.setEnabled(true);
            Logger.log("onPayEnd...");
        }
    };

    private void showPayFailDialog(String msg) {
        Logger.log("payLog showPayFailDialog");
        String dialogMsg;
        // An empty message falls back to the generic failure text.
        if (StringUtils.isEmpty(msg)) {
            dialogMsg = ResourceUtils.getString(R.string.pay_failure_tip);
        } else {
            dialogMsg = msg;
        }
        DialogHelper.showIconDialog(CommonDialog.IconType.INFO, dialogMsg,
                ResourceUtils.getString(R.string.confirm), null, false, null);
    }

    private void showPayFailDialogWithCallback(String msg) {
        Logger.log("payLog showPayFailDialog");
        String dialogMsg;
        if (StringUtils.isEmpty(msg)) {
            dialogMsg = ResourceUtils.getString(R.string.pay_failure_tip);
        } else {
            dialogMsg = msg;
        }
        DialogHelper.showMessageDialog(dialogMsg, ResourceUtils.getString(R.string.me_known),
                null, false,
                new CommonDialog.ClickListener() {
                    @Override
                    public void onClick() {
                        super.onClick();
                        // The confirm button asks the host to retry, unless it is a fast repeat
                        // tap or no callback is set.
                        if (!ClickUtils.isFastDoubleClick() && payCallback != null) {
                            payCallback.onRetry();
                        }
                    }
                });
    }

    private void startWxPay(final EMakePayModel result) {
        // Disabled until the listener's onFinish, so a second payment cannot start meanwhile.
        doPayButton.setEnabled(false);

        com.didichuxing.es.comp.pay.PayManager.pay(result.getPayParamForWX(), wxPayListener);
    }

    private void startAlipay(final EMakePayModel result) {
        // Without a pay string an error toast shows and the button stays enabled.
        if (result == null || StringUtils.isEmpty(result.getPayString())) {
            ToastHelper.showError(R.string.pay_param_err);
        } else {
            doPayButton.setEnabled(false);
            PayParamHolder<String> holder = new PayParamHolder<String>();
            holder.setData(result.getPayString());
            com.didichuxing.es.comp.pay.PayManager.pay((Activity) getContext(), holder, alipayListener);
        }
    }
}

package com.didichuxing.es.comp.pay.wxpay;

import com.didi.es.psngr.esbase.pay.model.PayResult;
import com.didi.es.psngr.esbase.pay.wxpay.WxPayProcessor;
import com.didi.es.psngr.esbase.pay.wxpay.model.WXPayResult;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * The WeChat pay processor under the name the pay component uses: results go to the callback of
 * the payment {@link WxPayProcessor} started.
 */
public final class WXPayHelper {

    private final WxPayProcessor processor;

    private WXPayHelper(WxPayProcessor processor) {
        this.processor = processor;
    }

    /** null until WxPayProcessor.init ran */
    public static IWXAPI getWXApi() {
        return WxPayProcessor.getApi();
    }

    /** null until WxPayProcessor.init ran */
    public static WXPayHelper getInstance() {
        WxPayProcessor processor = WxPayProcessor.getInstance();
        return processor == null ? null : new WXPayHelper(processor);
    }

    public void onPaySuccess(PayResult<? extends WXPayResult> result) {
        processor.notifySuccess(copy(result));
    }

    public void onPayFail(PayResult<? extends WXPayResult> result) {
        processor.notifyFailure(copy(result));
    }

    private static PayResult<WXPayResult> copy(PayResult<? extends WXPayResult> result) {
        PayResult<WXPayResult> copy = new PayResult<>();
        copy.setResultCode(result.getResultCode());
        copy.setResultMsg(result.getResultMsg());
        copy.setData(result.getData());
        return copy;
    }
}

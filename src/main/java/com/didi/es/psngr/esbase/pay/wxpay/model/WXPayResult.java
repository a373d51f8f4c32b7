/*
 * Wraps a single BaseResp from the Tencent open SDK so it can be passed around as one object. The
 * setter can replace the wrapped response, and toString uses BaseResp's own text.
 */
package com.didi.es.psngr.esbase.pay.wxpay.model;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信支付响应数据
 */
public class WXPayResult {
    private BaseResp baseResp;


    public WXPayResult(BaseResp baseResp) {
        this.baseResp = baseResp;
    }

    public BaseResp getBaseResp() {
        return baseResp;
    }

    public void setBaseResp(BaseResp baseResp) {
        this.baseResp = baseResp;
    }

    @Override
    public String toString() {
        return "WXPayResult{" +
                "baseResp=" + baseResp +
                '}';
    }
}

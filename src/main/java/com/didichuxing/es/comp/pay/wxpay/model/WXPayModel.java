package com.didichuxing.es.comp.pay.wxpay.model;

import com.didi.es.psngr.esbase.pay.wxpay.model.WXPayResult;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * WeChat's answer to a payment, as the pay component hands it on.
 */
public class WXPayModel extends WXPayResult {

    public WXPayModel(BaseResp baseResp) {
        super(baseResp);
    }
}

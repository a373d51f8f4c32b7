package com.didichuxing.es.comp.pay.wxpay.model;

import com.didi.es.psngr.esbase.pay.wxpay.model.WXPayResult;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * The WeChat pay response under the name the pay component uses; see {@link WXPayResult}.
 */
public class WXPayResultData extends WXPayResult {

    public WXPayResultData(BaseResp baseResp) {
        super(baseResp);
    }
}

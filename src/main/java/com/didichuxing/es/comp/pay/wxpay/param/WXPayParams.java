package com.didichuxing.es.comp.pay.wxpay.param;

import com.didi.es.psngr.esbase.pay.wxpay.model.WXPayParam;

/**
 * WeChat pay parameters under the names the pay component's callers set them by; see
 * {@link WXPayParam}.
 */
public class WXPayParams extends WXPayParam {

    public void setAppId(String appId) {
        setAppid(appId);
    }

    public void setPartnerId(String partnerId) {
        setPartnerid(partnerId);
    }

    public void setPackage(String packageValue) {
        setPackageStr(packageValue);
    }

    public void setPackageValue(String packageValue) {
        setPackageStr(packageValue);
    }

    public void setTimeStamp(String timeStamp) {
        setTimestamp(timeStamp);
    }
}

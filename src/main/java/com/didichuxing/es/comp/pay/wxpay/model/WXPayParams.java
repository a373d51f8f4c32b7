package com.didichuxing.es.comp.pay.wxpay.model;

import com.didi.es.psngr.esbase.pay.wxpay.model.WXPayParam;

/** A WeChat pay request's fields under the names the pay component's callers set them by. */
public class WXPayParams extends WXPayParam {

    public void setAppId(String appId) {
        setAppid(appId);
    }

    public void setPartnerId(String partnerId) {
        setPartnerid(partnerId);
    }

    public void setPackageValue(String packageValue) {
        setPackageStr(packageValue);
    }

    public void setPackage(String packageValue) {
        setPackageStr(packageValue);
    }

    public void setTimeStamp(String timeStamp) {
        setTimestamp(timeStamp);
    }
}

package com.didi.didipay.pay.model.pay;

/**
 * The parameters of a payment SDK page that needs nothing beyond the common ones.
 */
public class DDPSDKCommonPageParams extends DDPSDKPageParams {

    public DDPSDKCommonPageParams(PageType pageType) {
        this.pageType = pageType;
    }
}

/*
 * Parameters for the add-card page; the constructor fixes the page type to BINDCARD.
 */
package com.didi.didipay.pay.model.pay;

import android.support.annotation.Keep;

/**
 * Description:添加新卡
 */
@Keep
public class DDPSDKBindCardPageParams extends DDPSDKPageParams {

    public DDPSDKBindCardPageParams() {
        this.pageType = PageType.BINDCARD;
    }
}

/*
 * Parameters for the native pay-password check page, defaulting to online and usage scene "6".
 */
package com.didi.didipay.pay.model.pay;

/**
 * Description:验证支付密码
 */

public class DDPSDKVerifyPwdNativePageParams extends DDPSDKPageParams {

    public boolean isOnline = true;
    public String usageScene = "6";


    public DDPSDKVerifyPwdNativePageParams(){
        this.pageType = PageType.VERIFYPWDNATIVE;
    }
}

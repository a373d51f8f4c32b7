package com.didi.didipay.pay.model.pay;

/**
 * The parameters of the password check: the page's token and the scene it is asked in.
 */
public class DDPSDKVerifyPwdPageParams extends DDPSDKPageParams {

    public String usageScene;
}

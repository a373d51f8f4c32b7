/*
 * Parameters for the H5 pay-password check page, with page type VERIFYPWDH5.
 */
package com.didi.didipay.pay.model.pay;

/**
 * Description:H5页面：验证支付密码
 */

public class DDPSDKVerifyPwdH5PageParams extends DDPSDKPageParams {

    public DDPSDKVerifyPwdH5PageParams() {
        this.pageType = PageType.VERIFYPWDH5;
    }
}

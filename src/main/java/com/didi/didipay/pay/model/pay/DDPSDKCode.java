/*
 * Outcome codes a payment SDK page can end with: success and failure pairs for binding, signing
 * and password checks, plus plain success, user cancel and an unknown code.
 */
package com.didi.didipay.pay.model.pay;

/**
 * How a payment SDK page ended.
 */
public enum DDPSDKCode {
    DDPSDKCodeSuccess,
    DDPSDKCodeUserCancel,
    DDPSDKCodeBindSuccess,
    DDPSDKCodeBindFail,
    DDPSDKCodeSignSuccess,
    DDPSDKCodeSignFail,
    DDPSDKCodeVerifyPwdSuccess,
    DDPSDKCodeVerifyPwdFail,
    DDPSDKCodeUnknow
}

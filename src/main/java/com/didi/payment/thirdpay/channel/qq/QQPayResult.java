/*
 * Result carrier for QQ callbacks; errCode holds SUCCESS, FAILURE or the SDK's retCode.
 */
package com.didi.payment.thirdpay.channel.qq;

public class QQPayResult {
    public static final int SUCCESS = 0;
    public static final int FAILURE = -9999999;

    public int errCode;
    public String errMsg;
}

/*
 * Result of a pay-password check, read from JSON into an error number, a message and a data
 * object; success means the error number is zero.
 */
package com.didi.didipay.pay.net.response;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Description:验证支付密码接口返回
 */

public class DidipayVerifyPwdResponse implements Serializable{

    public int errno;
    public String errmsg;
    public JSONObject data;

    /**
     * Starting at -1 makes an unparsed reply, or one parsed from null, report failure.
     */
    public DidipayVerifyPwdResponse() {
        errno = -1;
    }

    public boolean isSuccess() {
        return errno == 0;
    }


    public void parseJson(JSONObject jo) {
        if (jo != null) {
            errno = jo.optInt("errno");
            errmsg = jo.optString("errmsg");
            data = jo.optJSONObject("data");
        }
    }
}

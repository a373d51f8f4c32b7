package com.didi.es.comm.login.request;

import com.didi.biz.net.model.RequestParams;

/**
 * A login: the phone and either the password (loginType 2) or the code sent by SMS (loginType 1).
 * type and code are the older names of loginType and verifyCode; whichever is set is sent.
 */
public class LoginRequest {

    public String method;
    public String phone;
    /** 1: code sent by SMS, 2: password. */
    public int loginType;
    public int type;
    public String password;
    public String verifyCode;
    public String code;
    public long timestamp;

    /** The operation to send; an empty one is "eLogin". */
    public LoginRequest(String method) {
        this.method = method == null || method.isEmpty() ? "eLogin" : method;
    }

    public RequestParams toParams() {
        RequestParams params = new RequestParams();
        params.setMethod(method);
        params.put("phone", phone);
        params.put("login_type", loginType != 0 ? loginType : type != 0 ? type : 1);
        if (password != null) {
            params.put("password", password);
        }
        String smsCode = verifyCode != null ? verifyCode : code;
        if (smsCode != null) {
            params.put("verify_code", smsCode);
        }
        params.put("timestamp", timestamp);
        return params;
    }
}

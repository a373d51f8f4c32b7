package com.didi.es.biz.common.login.model;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

/**
 * The reply to a third-party sign-in: the rider's phone and the token to sign in with.
 */
public class ThirdPartyAuth extends BaseResult {

    private String token;

    private String phone;

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public String toString() {
        return "ThirdPartyAuth{phone='" + phone + "'}";
    }
}

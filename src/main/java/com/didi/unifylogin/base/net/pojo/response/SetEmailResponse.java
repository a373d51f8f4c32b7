package com.didi.unifylogin.base.net.pojo.response;

/**
 * The answer to setting an email: 41000 asks for the cell's code; 0 with the email set.
 */
public class SetEmailResponse extends BaseResponse {

    public String email;
}

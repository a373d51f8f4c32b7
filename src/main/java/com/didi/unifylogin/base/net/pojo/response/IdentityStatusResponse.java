package com.didi.unifylogin.base.net.pojo.response;

/**
 * The account's certification status: 0 once it is certified.
 */
public class IdentityStatusResponse extends BaseResponse {

    public int status;
}

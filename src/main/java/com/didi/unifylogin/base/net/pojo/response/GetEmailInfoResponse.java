package com.didi.unifylogin.base.net.pojo.response;

/**
 * The account's email (hidden in part), its status and when it was activated (unix seconds).
 */
public class GetEmailInfoResponse extends BaseResponse {

    public String email;
    public int emailStatus;
    public long activationTime;
}

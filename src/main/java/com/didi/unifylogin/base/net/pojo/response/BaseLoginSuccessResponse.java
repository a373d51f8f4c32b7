package com.didi.unifylogin.base.net.pojo.response;

/**
 * The login server's answer to a sign-in: the session's ticket, the user's id and cell.
 */
public class BaseLoginSuccessResponse extends BaseResponse {

    public String ticket;

    public long uid;

    public String cell;
}

package com.didi.unifylogin.base.net.pojo.response;

import java.io.Serializable;

/**
 * The login server's answer: errno 0 when the request went through, else the error to show.
 */
public class BaseResponse implements Serializable {

    public int errno;

    public String error;
}

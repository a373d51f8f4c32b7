package com.didi.beatles.im.api.entity;

import java.io.Serializable;

/**
 * The answer of the IM server: errno 0 is success, else errmsg tells why.
 */
public class IMBaseResponse implements Serializable {

    public int errno;

    public String errmsg;

    public boolean isSuccess() {
        return errno == 0;
    }
}

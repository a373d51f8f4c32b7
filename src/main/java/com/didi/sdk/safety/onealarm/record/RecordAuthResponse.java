package com.didi.sdk.safety.onealarm.record;

/** The server's answer to the recording authorization: errno 0 when it is stored. */
public class RecordAuthResponse {
    public int errno;
    public String errmsg;
}

package com.didi.sdk.keyreport.unity.fromserver;

import java.io.Serializable;

/**
 * Reply of an event update (/mapapi/eventupdate): errno for the request, updateErrno for the
 * update itself; 0 each on success.
 */
public class EventUpdateResult implements Serializable {
    public int errno;
    public int updateErrno;
    public String errmsg;
}

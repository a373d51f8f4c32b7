package com.didi.sdk.keyreport.unity.fromserver;

import java.io.Serializable;

/**
 * Reply of a report upload (/trafficevent): errno 0 on success, else errmsg; toast_message is
 * the text to show.
 */
public class ReportResult implements Serializable {
    public int errno;
    public String errmsg;
    public String toast_message;
}

package com.didi.sdk.keyreport.unity.fromserver;

/**
 * Reply of /event/report/filling: data holds the reported item's fields as a JSON object.
 */
public class ReportedItemDetail {
    public int errno;
    public String data;
}

package com.didi.sdk.keyreport.unity.fromserver;

/**
 * Reply of /reporthistory: how many reports an order has.
 */
public class HistoryCountResult {
    public int errno;
    public int count;
}

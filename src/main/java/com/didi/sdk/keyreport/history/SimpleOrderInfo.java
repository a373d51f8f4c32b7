package com.didi.sdk.keyreport.history;

/**
 * What an order's report-history entry shows: the order's start and end, how many reports it has
 * and the scheme that opens the list.
 */
public class SimpleOrderInfo {
    public final String startAddress;
    public final String endAddress;
    public final int count;
    public final String schemePath;

    public SimpleOrderInfo(String startAddress, String endAddress, int count, String schemePath) {
        this.startAddress = startAddress;
        this.endAddress = endAddress;
        this.count = count;
        this.schemePath = schemePath;
    }
}

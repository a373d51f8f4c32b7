// Stand-in for the map SDK's AR navigation view (an engine, not rebuilt): keeps its parameters and
// the last order status it was told.
package com.didi.map.businessview.sdk.biz.arnavi;

public class ArnaviBizView {
    private final String bizKey;
    private final ArnaviBizParams params;
    private int orderStatus;

    public ArnaviBizView(String bizKey, ArnaviBizParams params) {
        this.bizKey = bizKey;
        this.params = params;
    }

    public void notifyOrderStatus(int status) {
        orderStatus = status;
    }

    public int getOrderStatus() {
        return orderStatus;
    }
}

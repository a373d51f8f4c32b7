package com.didi.sdk.keyreport.history;

/**
 * Answer of ReportHistoryEntry.getSimpleOrderInfo: the order's entry, or why there is none.
 */
public interface SimpleOrderInfoCallBack {
    void onSuccess(SimpleOrderInfo simpleOrderInfo);

    void onFailure(Exception e);
}

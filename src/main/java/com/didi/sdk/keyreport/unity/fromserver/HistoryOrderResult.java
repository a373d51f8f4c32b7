package com.didi.sdk.keyreport.unity.fromserver;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /reporthistory for one order: the order (date, start, end, product) and its reports.
 */
public class HistoryOrderResult implements Serializable {
    public int errno;
    public String errmsg;
    public String order_date;
    public String order_start_address;
    public String order_end_address;
    public String product_name;
    public List<ReportedItem> reportedItems;
}

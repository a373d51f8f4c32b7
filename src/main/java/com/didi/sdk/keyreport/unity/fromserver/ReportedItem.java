package com.didi.sdk.keyreport.unity.fromserver;

import java.io.Serializable;

/**
 * One report of an order's history: the event, its title and icon, when and where.
 */
public class ReportedItem implements Serializable {
    public String event_id;
    public String reportId;
    public String reportTitle;
    public String reportListIcon;
    public String event_time;
    public String report_address;
    public String longitude;
    public String latitude;
}

package com.didi.queue.component.queuecard.model;

/**
 * What the queue card shows while a car is being looked for: titles, the predicted time in
 * seconds (as text), a tip, whether guide items follow (1) and whether the panel is pulled up (1).
 */
public class PredictManageCardProxyInfo {
    public String title;
    public String loadTitle;
    public String tip;
    public String time;
    public int hasGuideInfo;
    public int pullFlag;
}

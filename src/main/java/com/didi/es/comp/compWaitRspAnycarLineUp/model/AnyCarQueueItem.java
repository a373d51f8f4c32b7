/*
 * Holds one entry of the AnyCar queue list, filled from JSON by parse, where an absent key yields
 * an empty string or 0.
 */
package com.didi.es.comp.compWaitRspAnycarLineUp.model;

import com.didi.es.psngr.esbase.http.model.PBaseObject;

import org.json.JSONObject;

public class AnyCarQueueItem extends PBaseObject {

    /**
     * Only STATUS_QUEUE gets the rank-and-countdown row in WaitRspAnycarLineUpView.showQueue;
     * every other value, including STATUS_QUERY_FAIL, shows the text field.
     */
    public static final int STATUS_NON_QUEUE  = 0;
    public static final int STATUS_QUEUE      = 1;
    public static final int STATUS_QUERY_FAIL = 2;

    public String             bizName;
    public int                index;
    public String             ranking;
    public String             countDown; //倒计时
    public String             text;
    public int                queueStatus;

    @Override
    public void parse(JSONObject json) {
        bizName = json.optString("");
        index = json.optInt("index");
        ranking = json.optString("ranking");
        countDown = json.optString("count_down");
        text = json.optString("text");
        queueStatus = json.optInt("queue_status");
    }
}

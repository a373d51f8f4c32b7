/*
 * Holds the waiting page's predicted pickup card as parsed from JSON and turns it into the queue
 * card's model. parse reads four texts and, when present, a member style object.
 * convert2PredictManageCardProxyInfo copies the four texts and two caller-given flags into a fresh
 * info object.
 */
package com.didi.es.comp.compLineupV2.model;

import com.didi.queue.component.queuecard.model.PredictManageCardProxyInfo;

import org.json.JSONObject;

/**
 * The waiting page's predicted pickup card ("predict_time_card_v2"): its titles, tip, the
 * predicted time and the member style.
 */
public class PredictTimeCard extends BaseObject {
    public String title;
    public String loadTitle;
    public String tip;
    public String time;
    public QueueV2Info.MemberStyle memberStyle;

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        // optString returns an empty string when a key is missing, so these four fields are not
        // left null by a missing key.
        title = jsonObject.optString("title");
        loadTitle = jsonObject.optString("load_title");
        tip = jsonObject.optString("tip");
        time = jsonObject.optString("time");
        JSONObject style = jsonObject.optJSONObject("member_style");
        // Without a member_style object, memberStyle keeps whatever it held before, which is null
        // on a fresh card.
        if (style != null) {
            memberStyle = new QueueV2Info.MemberStyle();
            memberStyle.parse(style);
        }
    }

    /** The card as the queue card shows it; null for no card. */
    public static PredictManageCardProxyInfo convert2PredictManageCardProxyInfo(PredictTimeCard card, int hasGuideInfo,
                                                                               int pullFlag) {
        if (card == null) {
            return null;
        }
        PredictManageCardProxyInfo info = new PredictManageCardProxyInfo();
        info.title = card.title;
        info.loadTitle = card.loadTitle;
        info.tip = card.tip;
        info.time = card.time;
        // The member style is not carried over; only the four texts and the two ints reach the
        // queue card.
        info.hasGuideInfo = hasGuideInfo;
        info.pullFlag = pullFlag;
        return info;
    }
}

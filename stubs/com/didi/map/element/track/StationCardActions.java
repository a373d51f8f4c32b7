// Stand-in for com.didi.map.element.track.StationCardActions, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.map.element.track;

import com.didi.map.element.card.CardInfo2;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * 上车点卡片的打点：展示、确认、离开当前区域、关闭，带按钮文字、卡片类型和卡片信息。
 */
public class StationCardActions {

    static final String EVENT_SHOW = "map_station_card_sw";
    static final String EVENT_CONFIRM = "map_station_card_confirm_ck";
    static final String EVENT_LEAVE = "map_station_card_leave_ck";
    static final String EVENT_CLOSE = "map_station_card_close_ck";

    public static void trackRecCardShow(String from, int cardType, CardInfo2 cardInfo) {
        track(EVENT_SHOW, from, cardType, cardInfo);
    }

    public static void trackConfirmClick(String buttonText, int cardType, CardInfo2 cardInfo) {
        track(EVENT_CONFIRM, buttonText, cardType, cardInfo);
    }

    public static void trackLeaveClick(String buttonText, int cardType, CardInfo2 cardInfo) {
        track(EVENT_LEAVE, buttonText, cardType, cardInfo);
    }

    public static void trackCardClose(String title, int cardType, CardInfo2 cardInfo) {
        track(EVENT_CLOSE, title, cardType, cardInfo);
    }

    private static void track(String event, String text, int cardType, CardInfo2 cardInfo) {
        Map<String, Object> params = new HashMap<>();
        params.put("text", text);
        params.put("card_type", cardType);
        if (cardInfo != null) {
            params.put("card_id", cardInfo.cardId);
            params.put("card_title", cardInfo.cardTitle);
            if (cardInfo.callback != null) {
                params.put("extra_info", cardInfo.callback.getExtraInfo());
            }
        }
        OmegaSDK.trackEvent(event, params);
    }
}

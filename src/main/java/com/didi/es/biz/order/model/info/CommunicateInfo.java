package com.didi.es.biz.order.model.info;

import com.google.gson.annotations.SerializedName;

/**
 * A card the waiting page shows the passenger; the next poll names the first one it showed.
 */
public class CommunicateInfo {
    @SerializedName("card_id")
    private String cardId;

    public String getCardId() {
        return cardId;
    }

    /**
     * An action of a card: its type (1 and 7 open url, 6 adds the car types of params to the
     * order) and what it carries.
     */
    public static class PrivilegeCardItem {
        @SerializedName("type")
        public Integer type;
        @SerializedName("url")
        public String url;
        @SerializedName("params")
        public org.json.JSONObject params;
    }

    /** The body of a privilege card: where its link leads. */
    public static class PrivilegeCardBody {
        @SerializedName("link_url")
        public String linkUrl;
    }
}

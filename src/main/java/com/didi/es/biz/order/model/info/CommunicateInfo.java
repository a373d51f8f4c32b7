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

    /** The body of a privilege card: where its link leads. */
    public static class PrivilegeCardBody {
        @SerializedName("link_url")
        public String linkUrl;
    }
}

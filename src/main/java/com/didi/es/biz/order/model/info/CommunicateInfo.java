package com.didi.es.biz.order.model.info;

import com.google.gson.annotations.SerializedName;

/**
 * A card the waiting page shows the passenger (its pictures, label, title and actions); the next
 * poll names the first one it showed.
 */
public class CommunicateInfo {
    @SerializedName("card_id")
    private String cardId;
    /** Which card shows it (see CommunicateViewImpl); what its click reports. */
    @SerializedName("card_type")
    public int cardType;

    /** The card's pictures, label, title and the event its showing reports. */
    @SerializedName("image_info")
    public ImageInfo imageInfo;
    @SerializedName("label_info")
    public LabelInfo labelInfo;
    @SerializedName("title_info")
    public TitleInfo titleInfo;
    @SerializedName("expose_data")
    public ExposeData exposeData;
    /** What a scene card shows besides its title (its scene and the actions of the scene). */
    @SerializedName("card_body")
    public PrivilegeCardBody cardBody;
    /** What a privilege card offers: its title and the privileges to pick from. */
    @SerializedName("privilege_info")
    public PrivilegeInfo privilegeInfo;
    /** Reported with the card's first showing. */
    @SerializedName("track_info")
    public java.util.Map<String, Object> trackInfo;
    /** Seconds the card stays before the next one; 0 keeps it. */
    @SerializedName("countdown")
    public int countdown;

    public String getCardId() {
        return cardId;
    }

    public static class ImageInfo {
        @SerializedName("bg_url")
        public String bgUrl;
        @SerializedName("logo_url")
        public String logoUrl;
        /** Where a tap on the logo leads. */
        @SerializedName("link_url")
        public String linkUrl;
    }

    public static class LabelInfo {
        @SerializedName("label")
        public Label label;
    }

    public static class Label {
        @SerializedName("text")
        public String text;
        @SerializedName("icon_url")
        public String iconUrl;
        @SerializedName("colors")
        public LabelColors colors;
    }

    public static class LabelColors {
        @SerializedName("start_color")
        public String startColor;
        @SerializedName("end_color")
        public String endColor;
        @SerializedName("text_color")
        public String textColor;
    }

    public static class TitleInfo {
        @SerializedName("title")
        public String title;
        @SerializedName("sub_title")
        public String subTitle;
        @SerializedName("title_color")
        public String titleColor;
        @SerializedName("highlight_color")
        public String highlightColor;
        /** What a tap on the title does. */
        @SerializedName("action")
        public PrivilegeCardItem action;
    }

    /** The tracking event of the card's first showing. */
    public static class ExposeData {
        @SerializedName("event_id")
        public String eventId;
        @SerializedName("event_params")
        public java.util.Map<String, Object> eventParams;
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
        /** How a scene card shows the action: its words, their colour and its icon. */
        @SerializedName("text")
        public String text;
        @SerializedName("color")
        public String color;
        @SerializedName("icon_url")
        public String iconUrl;
        /** How a privilege card shows it: title, description, and 1 when picked. */
        @SerializedName("title")
        public String title;
        @SerializedName("desc")
        public String desc;
        @SerializedName("select_status")
        public Integer selectStatus;
        /** Seconds a carpool card's button counts down while the card shows. */
        @SerializedName("countdown")
        public int countdown;
    }

    public static class PrivilegeInfo {
        @SerializedName("title")
        public String title;
        @SerializedName("sub_title")
        public String subTitle;
        @SerializedName("card_list")
        public java.util.List<PrivilegeCardItem> cardList;
    }

    /** The body of a card: where its link leads, its title and the scene it tells of. */
    public static class PrivilegeCardBody {
        @SerializedName("link_url")
        public String linkUrl;
        @SerializedName("title")
        public String title;
        @SerializedName("title_color")
        public String titleColor;
        @SerializedName("sub_title")
        public String subTitle;
        @SerializedName("scene_detail")
        public SceneDetail sceneDetail;
        /** A carpool card's offer: its prices and seats, the words of its link and its button. */
        @SerializedName("estimate_item_data")
        public com.didi.es.travel.core.estimate.response.estimate.EstimateItemData estimateItemData;
        @SerializedName("link_text")
        public String linkText;
        @SerializedName("button")
        public PrivilegeCardItem button;
    }

    /** A scene and the actions a passenger may take in it. */
    public static class SceneDetail {
        @SerializedName("title")
        public String title;
        @SerializedName("color")
        public String color;
        @SerializedName("items")
        public java.util.List<PrivilegeCardItem> items;
    }
}

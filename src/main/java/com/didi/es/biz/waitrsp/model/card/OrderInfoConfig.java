package com.didi.es.biz.waitrsp.model.card;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The order information card of the waiting page: the paying institution, the pay type tags, a
 * reminder about the pay type, the offer to pay another way, and the route.
 */
public class OrderInfoConfig {
    @SerializedName("institution")
    public TextItem institutionConfig;
    @SerializedName("pay_type_tags")
    public List<TextItem> payTypeTagConfig;
    @SerializedName("pay_type_remind")
    public TextItem payTypeRemind;
    @SerializedName("transfer")
    public TextItem transferConfig;
    @SerializedName("route")
    public Route route;

    /** One line of the card: its text and colours, and the link it opens. */
    public static class TextItem {
        @SerializedName("content")
        public String content;
        @SerializedName("font_color")
        public String fontColor;
        @SerializedName("background_color")
        public List<String> backgroundColor;
        @SerializedName("background_img")
        public String backgroundImg;
        @SerializedName("link_btn")
        public String linkBtn;
        @SerializedName("link_url")
        public String linkUrl;
    }

    public static class Route {
        @SerializedName("start_address")
        public TextItem startAddress;
        @SerializedName("end_address")
        public TextItem endAddress;
    }
}

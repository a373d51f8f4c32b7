package com.didi.es.biz.waitrsp.model.card;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The proof card of the waiting page: a text with a highlighted keyword, its colours, an icon and
 * the link that it opens.
 */
public class ProofCardConfig {
    @SerializedName("text")
    private String text;
    @SerializedName("highlight_keyword")
    private String highlightKeyword;
    @SerializedName("font_color")
    private String fontColor;
    @SerializedName("background_colors")
    private List<String> backgroundColors;
    @SerializedName("link_text")
    private String linkText;
    @SerializedName("link_url")
    private String linkUrl;
    @SerializedName("icon_url")
    public String iConUrl;

    public String getText() {
        return text;
    }

    public String getHighlightKeyword() {
        return highlightKeyword;
    }

    public String getFontColor() {
        return fontColor;
    }

    public List<String> getBackgroundColors() {
        return backgroundColors;
    }

    public String getLinkText() {
        return linkText;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}

package com.didi.es.biz.map.heat.model;

import java.io.Serializable;

/**
 * The heat map's pin bubble in the waiting-for-reply answer: its kind (1 shows it on the map), the
 * one line it reads and the colours of the text and of the bubble ("#RRGGBB").
 */
public class PinBubbleInfo implements Serializable {

    private Integer type;

    private String content;

    private String textColor;

    private String backgroundColor;

    public Integer getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public String toString() {
        return "PinBubbleInfo{type=" + type + ", content=" + content + ", textColor=" + textColor
                + ", backgroundColor=" + backgroundColor + "}";
    }
}

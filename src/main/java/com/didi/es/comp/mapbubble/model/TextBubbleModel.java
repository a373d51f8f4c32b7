/*
 * Adds title, subtitle and footer strings to the base bubble state; each is set and read on its
 * own and is null until set.
 */
package com.didi.es.comp.mapbubble.model;

public class TextBubbleModel extends BaseBubbleModel {
    private String title;
    private String subtitle;
    private String footer;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }
}

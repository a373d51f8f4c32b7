/*
 * Adds a single title string to the base bubble state; null until set.
 */
package com.didi.es.comp.mapbubble.model;

public class TitleBubbleModel extends BaseBubbleModel {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

/*
 * Adds a single message string to the base bubble state; it stays null until set.
 */
package com.didi.es.comp.mapbubble.model;

public class NoticeBubbleModel extends BaseBubbleModel {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

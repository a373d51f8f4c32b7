package com.didi.es.comp.carpool.model;

import java.io.Serializable;

/**
 * The route note a pick-up bubble shows under its address: text and its colour (#RRGGBB).
 */
public class BubbleInfo2 implements Serializable {
    private String text;
    private String textColor;

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }
}

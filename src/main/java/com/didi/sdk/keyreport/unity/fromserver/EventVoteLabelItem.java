package com.didi.sdk.keyreport.unity.fromserver;

import java.io.Serializable;

/**
 * One part of a label line and its colour ("#rrggbb", empty for the text's own).
 */
public class EventVoteLabelItem implements Serializable {
    public String text;
    public String color;
}

package com.didi.sdk.keyreport.unity.fromserver;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A label line of an event: its parts, shown with separator between them.
 */
public class EventVoteLabel implements Serializable {
    public ArrayList<EventVoteLabelItem> list;
    public String separator;
}

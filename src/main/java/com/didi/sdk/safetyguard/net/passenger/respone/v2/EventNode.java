package com.didi.sdk.safetyguard.net.passenger.respone.v2;

import java.io.Serializable;
import java.util.List;

/**
 * A node of the trip's timeline: its name and colour, whether it is reached (activeStatus 1) and
 * its stages.
 */
public class EventNode implements Serializable {

    public String eventName;

    public String nodeColor;

    public int activeStatus;

    public List<Stages> stages;
}

package com.didi.sdk.safetyguard.net.passenger.respone.v2;

import java.io.Serializable;
import java.util.List;

/**
 * The body of the dashboard: before the trip the function cards and news, during it the
 * timeline of events, and a notice at the bottom.
 */
public class MainBoard implements Serializable {

    public List<SafetyFunctionCard> safetyFunctionCards;

    public NewsCard newsCard;

    public List<EventNode> eventNodes;

    public String bottomNotice;
}

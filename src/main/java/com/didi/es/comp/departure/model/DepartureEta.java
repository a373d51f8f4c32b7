package com.didi.es.comp.departure.model;

import com.didi.es.comp.mapbubble.model.BaseBubbleModel;
import com.didi.es.psngr.esbase.protobuf.TEta;

/**
 * The departure point's ETA, as the map publishes it with "event_map_on_get_eta": the text to
 * show and how (type 0 and 2 as an ETA, others as a tip; status -1 when there is none), the
 * driver's ETA, the bubble texts, the queue ahead and the driver's expected delay.
 */
public class DepartureEta {
    public int type;
    public int status;
    public String text;
    public String etaText;
    public String etaDesc;
    public String bubbleText;
    public String estimateText;
    public TEta etaInfo;
    public BaseBubbleModel bubbleModel;
    public LineupInfo lineupInfo;
    /** The driver's expected delay in minutes, -1 when unknown. */
    public int arriveDelay = -1;

    /** The queue at the departure point. */
    public static class LineupInfo {
        public int lineupCount;

        public int getLineupCount() {
            return lineupCount;
        }
    }

    @Override
    public String toString() {
        return "DepartureEta{type=" + type + ", status=" + status + ", text=" + text + ", etaText=" + etaText + "}";
    }
}

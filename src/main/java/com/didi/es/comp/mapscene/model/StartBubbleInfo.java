package com.didi.es.comp.mapscene.model;

import com.didi.es.comp.carpool.model.CarpoolRouteInfo;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/** The line the confirm scene sends for the start bubble (JSON: text, textColor), shown as the bubble's route line. */
public class StartBubbleInfo extends CarpoolRouteInfo {

    /** Null when the text is no such JSON. */
    public static StartBubbleInfo parse(String json) {
        try {
            return new Gson().fromJson(json, StartBubbleInfo.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}

package com.didi.map.element.card;

import com.sdk.poibase.model.RpcPoi;

/**
 * What a map card asks its page for when it is shown: the page's extra text (a phone number, a
 * city name, the card info) and the departure POI it stands for.
 */
public interface CardDataProvider {
    String getExtraInfo();

    RpcPoi getDeparturePoi();
}

package com.didi.map.flow.scene.config;

import com.sdk.poibase.model.city.RpcCity;

/**
 * A page's settings for the scenes that the scene factory builds next (SceneFactory.withSceneConfig).
 * Its members come in with the files that set and read them.
 */
public class SceneConfig {
    /** The city the departure is in now, as the scenes last told it. */
    public RpcCity city;

    public void onCityChanged(RpcCity city) {
        this.city = city;
    }
}

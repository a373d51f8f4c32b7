package com.didi.map.flow.scene.config;

import com.sdk.poibase.model.city.RpcCity;

/**
 * A page's settings for the scenes that the scene factory builds next (SceneFactory.withSceneConfig).
 * Its members come in with the files that set and read them.
 */
public class SceneConfig {
    /** The main page shows the departure pin. */
    public boolean showDeparturePin = true;
    /** The passenger's groups in the map's vision and HK tests, tracked when the page enters. */
    public String visionTestValue;
    public String hkTestValue;

    public boolean isShowDeparturePin() {
        return showDeparturePin;
    }

    public String getVisionTestValue() {
        return visionTestValue;
    }

    public String getHkTestValue() {
        return hkTestValue;
    }

    /** The city the departure is in now, as the scenes last told it. */
    public RpcCity city;

    public void onCityChanged(RpcCity city) {
        this.city = city;
    }
}

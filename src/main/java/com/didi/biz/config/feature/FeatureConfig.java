package com.didi.biz.config.feature;

import android.content.Context;

import com.didi.es.main.BaseApplication;

/**
 * Feature data of the server config kept apart from the settings: the car annotations (the
 * marker pictures by business type), as the JSON the config carried.
 */
public class FeatureConfig {

    private static final String PREFS = "es_feature";

    public static void saveCarAnnotationJson(String json) {
        BaseApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("car_annotation_json", json).apply();
    }
}

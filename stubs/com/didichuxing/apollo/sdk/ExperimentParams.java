// Stand-in for the remote config (Apollo) SDK's experiment parameters: none are ever fetched, so
// each read gives the caller's default.
package com.didichuxing.apollo.sdk;

import org.json.JSONObject;

public class ExperimentParams {
    public <T> T get(String key, T defaultValue) {
        return defaultValue;
    }

    public <T> T getValue(String key, T defaultValue) {
        return defaultValue;
    }

    public <T> T getParam(String key, T defaultValue) {
        return defaultValue;
    }

    /** The parameters as JSON: empty. */
    public JSONObject getJsonObject() {
        return new JSONObject();
    }
}

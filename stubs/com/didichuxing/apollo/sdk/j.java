// Stand-in for the remote config (Apollo) SDK's experiment parameters, short-named: no experiment
// is ever fetched, so every parameter reads as the default the caller gives.
package com.didichuxing.apollo.sdk;

import org.json.JSONObject;

public class j {
    /** The parameter's value: always the given default. */
    public <T> T a(String key, T defaultValue) {
        return defaultValue;
    }

    /** The parameters as JSON: empty. */
    public JSONObject b() {
        return new JSONObject();
    }
}

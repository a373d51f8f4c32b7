// Stand-in for the passenger travel SDK's config store: values that the SDK's replies set by key,
// kept while the app runs.
package com.didi.travel.psnger.store;

import java.util.HashMap;
import java.util.Map;

public class DDTravelConfigStore {

    private static final DDTravelConfigStore INSTANCE = new DDTravelConfigStore();

    private final Map<String, Object> configs = new HashMap<>();

    public static DDTravelConfigStore getInstance() {
        return INSTANCE;
    }

    public synchronized void setConfig(String key, Object value) {
        configs.put(key, value);
    }
}

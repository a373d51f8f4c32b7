// Stand-in for the function-base library's key-value store, kept in memory while the app runs.
package com.didi.function.base.store;

import java.util.concurrent.ConcurrentHashMap;

public class KeyValueStore {

    private static final KeyValueStore INSTANCE = new KeyValueStore();

    private final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    public static KeyValueStore getInstance() {
        return INSTANCE;
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            values.put(key, value);
        }
    }

    public void remove(String key) {
        if (key != null) {
            values.remove(key);
        }
    }
}

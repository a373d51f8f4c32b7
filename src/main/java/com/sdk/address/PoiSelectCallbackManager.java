/*
 * A process-wide singleton that keeps one slot per page key. register reserves a slot, unregister
 * removes it, and getCitySelectCallback reads it. Every method locks the instance, so pages on
 * different threads share the map safely.
 */
package com.sdk.address;

import java.util.HashMap;
import java.util.Map;

/**
 * 按页面（页面的 hashCode）保存选点页的回调：页面创建时登记，销毁时注销。
 */
public class PoiSelectCallbackManager {

    private static final PoiSelectCallbackManager INSTANCE = new PoiSelectCallbackManager();

    /**
     * Keyed by the page's hash code; a key can map to null.
     */
    private final Map<Integer, CitySelectCallback> citySelectCallbacks = new HashMap<>();

    private PoiSelectCallbackManager() {
    }

    public static PoiSelectCallbackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(int pageKey) {
        // Registering a key twice keeps what is already stored; a new key starts with null.
        if (!citySelectCallbacks.containsKey(pageKey)) {
            citySelectCallbacks.put(pageKey, null);
        }
    }

    public synchronized void unregister(int pageKey) {
        // Removing an unknown key does nothing.
        citySelectCallbacks.remove(pageKey);
    }

    /** Null when the page is not registered or no callback was given for it. */
    public synchronized CitySelectCallback getCitySelectCallback(int pageKey) {
        return citySelectCallbacks.get(pageKey);
    }
}

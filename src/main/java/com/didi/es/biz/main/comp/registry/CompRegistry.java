/*
 * Process-wide map from string keys to component objects, reached through getInstance().
 */
package com.didi.es.biz.main.comp.registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 组件登记表: 组件以 "comp://页面/组件/名" 这样的 key 登记, 别处按 key 取用
 */
public final class CompRegistry {

    private static final CompRegistry INSTANCE = new CompRegistry();

    /**
     * ConcurrentHashMap rejects null keys and values, and the null checks below turn those cases
     * into no-ops or null.
     */
    private final Map<String, Object> components = new ConcurrentHashMap<>();

    private CompRegistry() {
    }

    public static CompRegistry getInstance() {
        return INSTANCE;
    }

    public void register(String key, Object component) {
        if (key != null && component != null) {
            // A second register with the same key replaces the earlier component.
            components.put(key, component);
        }
    }

    public void unregister(String key) {
        if (key != null) {
            components.remove(key);
        }
    }

    /** 没有登记时为 null */
    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException where the
        // caller uses the result.
        return key == null ? null : (T) components.get(key);
    }
}

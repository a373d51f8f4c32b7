package com.didi.es.biz.common.delegate;

/**
 * A part of the app that sets itself up when the app starts; found through its @ServiceProvider
 * and started by {@link com.didi.es.core.CoreInitializer}.
 */
public interface ApplicationDelegate {
    void init();
}

package com.didi.es.biz.common.init;

/**
 * A part of the app that sets itself up when the app starts; found through its @ServiceProvider.
 */
public interface AppInitProvider {
    void onInit();
}

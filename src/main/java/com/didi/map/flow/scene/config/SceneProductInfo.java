package com.didi.map.flow.scene.config;

/**
 * The product line a map scene serves, as its tracking names it.
 */
public interface SceneProductInfo extends com.didi.map.flow.scene.common.SceneProductInfo {
    String getProduct();

    /** The product's car level, which the main page's sliding car is drawn for. */
    int getLevel();
}

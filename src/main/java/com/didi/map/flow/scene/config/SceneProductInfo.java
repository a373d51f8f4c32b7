package com.didi.map.flow.scene.config;

/**
 * The product line a map scene serves, as its tracking names it.
 */
public interface SceneProductInfo {
    String getProduct();
}

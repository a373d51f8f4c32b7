package com.didi.map.flow.scene.common;

/**
 * 场景所属的业务：产品线 id 与接入 key
 */
public interface SceneProductInfo {
    int getProductId();

    String getAccKey();
}

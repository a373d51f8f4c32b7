package com.didi.map.flow.scene.common;

import com.sdk.poibase.model.RpcPoi;

/**
 * Gives a scene the start and destination that its page holds.
 */
public interface SceneStartEndProvider {
    RpcPoi getStartPoi();

    RpcPoi getDestPoi();
}

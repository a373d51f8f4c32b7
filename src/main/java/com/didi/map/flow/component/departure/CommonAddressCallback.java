package com.didi.map.flow.component.departure;

import com.sdk.poibase.model.scene.SceneDataInfo;

/**
 * Hands the page the passenger's common addresses that came with a departure.
 */
public interface CommonAddressCallback {
    void onGetCommonAddress(SceneDataInfo sceneDataInfo, boolean fromCache);
}

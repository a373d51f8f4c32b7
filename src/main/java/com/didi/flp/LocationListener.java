/*
 * Receives fused location results and integer status codes from the engine.
 */
package com.didi.flp;

import com.didi.flp.data_structure.FLPLocation;

/**
 * 定位结果监听
 */
public interface LocationListener {

    void onLocationChanged(FLPLocation flpLocation);

    /**
     * 状态回调
     */
    void onStatusChanged(int status);
}

package com.didi.map.flow.component.sliding;

import com.didi.common.map.model.LatLng;
import com.didichuxing.carsliding.model.RenderConfig;

/**
 * Handed to a scene with a picked position: the scene answers with the cars to slide there.
 */
public interface ComponentCallback {
    void animate(int level, LatLng position, RenderConfig config);
}

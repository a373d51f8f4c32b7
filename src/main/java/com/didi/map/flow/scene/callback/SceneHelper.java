package com.didi.map.flow.scene.callback;

import com.didi.common.map.model.Padding2;

/**
 * Gives a scene the padding that its page leaves free for the map, asked again on each map move.
 */
public interface SceneHelper {
    Padding2 getPadding();
}

/*
 * Callback that receives loaded park-line map elements, or is told they were cleared.
 */
package com.didi.map.element.draw.model;

import com.didi.common.map.internal.MapElement;

import java.util.List;

public interface ParkLineListener {
    void onPointsLoaded(List<MapElement> list);

    void onCleared();
}

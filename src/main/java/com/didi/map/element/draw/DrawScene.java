/*
 * Lifecycle contract for a map scene: entered with a park-line model, later left.
 */
package com.didi.map.element.draw;

import com.didi.map.element.draw.model.ParkLineModel;

public interface DrawScene {
    void enter(ParkLineModel model);
    void leave2();
}

package com.didi.map.flow.component.carsliding;

import com.didichuxing.carsliding.model.CarSlidingRenderResult;

import java.util.List;

/**
 * Told the cars that a slide drew on the map.
 */
public interface CarSlidingListener {
    void onRenderResults(List<CarSlidingRenderResult> results);
}

package com.didi.map.flow.scene.mainpage.marker.listener;

import com.didi.map.flow.scene.mainpage.marker.model.CarPosition;

/**
 * Answers the marker scene's driver load: where the car is now, or that it could not be loaded.
 */
public interface CarSlidingCallback {
    void onLoaded(CarPosition carPosition);

    void onFailed();
}

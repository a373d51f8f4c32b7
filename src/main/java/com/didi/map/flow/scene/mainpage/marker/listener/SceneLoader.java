package com.didi.map.flow.scene.mainpage.marker.listener;

/**
 * Loads the marker scene's data when the scene asks: the point of interest, and the car's position.
 */
public interface SceneLoader {
    void requestLoad(SceneLoadCallback callback);

    void requestLoad(CarSlidingCallback callback);
}

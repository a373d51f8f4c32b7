package com.didi.map.flow.scene.mainpage.marker.listener;

/**
 * Loads the marker scene's data when the scene asks. Its members come in with the scene
 * (MainPagePresenter) that calls them.
 */
public interface SceneLoader {
}

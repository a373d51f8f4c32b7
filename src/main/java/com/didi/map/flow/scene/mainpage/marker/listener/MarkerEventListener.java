package com.didi.map.flow.scene.mainpage.marker.listener;

/**
 * Told of taps and updates on the marker scene's markers. Its members come in with the scene
 * (MainPagePresenter) that calls them.
 */
public interface MarkerEventListener {
}

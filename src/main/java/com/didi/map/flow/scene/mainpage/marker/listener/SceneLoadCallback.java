package com.didi.map.flow.scene.mainpage.marker.listener;

import com.didi.map.flow.scene.mainpage.marker.model.MarkerInfo;

/**
 * Answers the marker scene's load: the point of interest to show, or that none could be loaded.
 */
public interface SceneLoadCallback {
    void onLoaded(MarkerInfo info);

    void onFailed();
}

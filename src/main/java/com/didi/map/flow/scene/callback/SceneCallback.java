package com.didi.map.flow.scene.callback;

/**
 * What a map scene tells its page: the reset button is to show (the start and end have left the
 * visible map) or to hide.
 */
public interface SceneCallback {
    void onShowResetButton(boolean show);
}

package com.didi.map.flow.scene;

/**
 * How the scene before the current one was left; the departure pin keeps its point when it
 * comes back from a minimised previous scene.
 */
public enum PreSceneStatus {
    PRE_SCENE_MIN
}

package com.didi.map.flow.scene;

/**
 * The common type of the scene handles that the map flow hands to its pages (a main page view, a
 * confirm page navigator); each handle adds its own calls.
 */
public interface SceneBase {
}

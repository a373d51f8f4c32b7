package com.didi.map.flow.scene.config;

/**
 * A page's settings for the scenes that the scene factory builds next (SceneFactory.withSceneConfig).
 * Its members come in with the files that set and read them.
 */
public class SceneConfig {
}

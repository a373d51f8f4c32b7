package com.didi.map.flow.scene.mainpage;

/**
 * What the main page hands the scene that runs without a map. Its members come in with the files
 * that set and read them.
 */
public class SceneParams {
}

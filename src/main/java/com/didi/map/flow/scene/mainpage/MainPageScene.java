package com.didi.map.flow.scene.mainpage;

import com.didi.map.flow.scene.SceneBase;

/**
 * The main page scene as its page holds it (the scene without a map, the departure scenes).
 */
public interface MainPageScene extends SceneBase {
}

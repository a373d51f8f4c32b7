package com.didi.map.flow.scene.mainpage.guide;

/**
 * What a page hands SceneFactory to build this kind of scene; no file of this version builds one.
 */
public class GuideSceneParam {
}

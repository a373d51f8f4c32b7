package com.didi.map.flow.scene;

/**
 * 地图流程中的一个场景：有自己的 id，随页面恢复与暂停。
 */
public interface IScene {
    String getSceneId();

    void onResume();

    void onPause();
}

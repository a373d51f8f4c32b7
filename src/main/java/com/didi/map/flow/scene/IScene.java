package com.didi.map.flow.scene;

/**
 * 地图流程中的一个场景：有自己的 id，进入、离开，随页面恢复与暂停。
 */
public interface IScene {
    String getSceneId();

    void enter();

    void leave();

    void onResume();

    void onPause();

    /** Removes what the scene drew, keeping it able to enter again. */
    void clear();
}

package com.didi.map.core;

/**
 * 地图每绘制一帧后的回调。
 */
public interface FrameCallback {

    void onFrame();
}

// Stand-in for the DiDi map SDK core's frame callback (no registry serves the SDK).
package com.didi.map.core;

/**
 * 地图每绘制一帧后的回调。
 */
public interface FrameCallback {

    void onFrame();
}

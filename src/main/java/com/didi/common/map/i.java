package com.didi.common.map;

/**
 * 地图准备好回调；与 OnMapReadyListener 相同，可用在接收它的地方。
 */
public interface i extends OnMapReadyListener {
}

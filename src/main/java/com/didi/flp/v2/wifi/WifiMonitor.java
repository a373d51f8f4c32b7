/*
 * One eager instance is shared through getInstance. onWifiNotOpen keeps no state and only writes a
 * forced log line, so nothing in this class pauses anything.
 */
package com.didi.flp.v2.wifi;

import com.didi.flp.util.LocationStrategyUtil;

/**
 * 融合定位的 Wi-Fi 状态：网络定位连续因 Wi-Fi 失败时由 NlpScheduler 告知。
 */
public final class WifiMonitor {

    private static final WifiMonitor INSTANCE = new WifiMonitor();

    private WifiMonitor() {
    }

    public static WifiMonitor getInstance() {
        return INSTANCE;
    }

    public void onWifiNotOpen() {
        LocationStrategyUtil.forceLog("[FLP.WIFI] --> wifi is not open, network location paused");
    }
}

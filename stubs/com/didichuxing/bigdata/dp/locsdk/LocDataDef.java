// Stand-in for com.didichuxing.bigdata.dp.locsdk.LocDataDef: the location SDK (outside code), over Android's location service.
package com.didichuxing.bigdata.dp.locsdk;

/**
 * 定位 SDK 采集的数据结构。
 */
public class LocDataDef {

    /**
     * 一条 WiFi 扫描结果
     */
    public static class LocWifiInfo {
        /** 热点的 BSSID */
        public String mac;
        public String ssid;
        /** 信号强度，dBm */
        public int level;
        /** 距扫描到它过去的毫秒数 */
        public long time_diff;
        /** 是否是当前连接的热点 */
        public boolean connect;
    }
}

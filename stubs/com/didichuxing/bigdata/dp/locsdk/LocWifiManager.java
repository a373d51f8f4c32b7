// Stand-in for com.didichuxing.bigdata.dp.locsdk.LocWifiManager: the location SDK (outside code), over Android's location service.
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位 SDK 的 WiFi 扫描结果：取系统最近一次扫描，标出当前连接的热点。
 * 用定位 SDK 已持有的应用 Context；定位 SDK 未初始化、没有 WiFi 或没有权限时列表为空。
 */
public class LocWifiManager {

    private static final LocWifiManager INSTANCE = new LocWifiManager();

    private LocWifiManager() {
    }

    public static LocWifiManager getInstance() {
        return INSTANCE;
    }

    public List<LocDataDef.LocWifiInfo> getWifiInfoList() {
        List<LocDataDef.LocWifiInfo> list = new ArrayList<>();
        Context context = DIDILocationManager.appContext();
        if (context == null) {
            return list;
        }
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifi == null || wifi.getScanResults() == null) {
                return list;
            }
            WifiInfo connected = wifi.getConnectionInfo();
            String connectedBssid = connected == null ? null : connected.getBSSID();
            long nowMicros = SystemClock.elapsedRealtime() * 1000;
            for (ScanResult result : wifi.getScanResults()) {
                LocDataDef.LocWifiInfo info = new LocDataDef.LocWifiInfo();
                info.mac = result.BSSID;
                info.ssid = result.SSID;
                info.level = result.level;
                info.time_diff = Math.max(0, (nowMicros - result.timestamp) / 1000);
                info.connect = result.BSSID != null && result.BSSID.equalsIgnoreCase(connectedBssid);
                list.add(info);
            }
        } catch (SecurityException e) {
            list.clear();
        }
        return list;
    }
}

// Stand-in for the location SDK's Wi-Fi helper (short-named as its callers use it): the connected
// access point and the last scan, from WifiManager.
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

public final class ac {

    private static final ac INSTANCE = new ac();
    private WifiManager wifi;

    private ac() {
    }

    public static ac d() {
        return INSTANCE;
    }

    public void a(Context context) {
        wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public WifiInfo a() {
        return wifi == null ? null : wifi.getConnectionInfo();
    }

    public List<ScanResult> b() {
        return wifi == null ? null : wifi.getScanResults();
    }

    /** Whether Wi-Fi is on. */
    public boolean c() {
        return wifi != null && wifi.isWifiEnabled();
    }
}

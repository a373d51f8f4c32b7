// Stand-in for the location SDK's sensor-state helper (short-named as its callers use it): 1 for
// on, 0 for off, from the Android APIs.
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;

public final class z {

    private final WifiManager wifi;
    private final LocationManager location;

    private z(Context context) {
        wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        location = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static z a(Context context) {
        return new z(context);
    }

    /** Wi-Fi on. */
    public int c() {
        return wifi != null && wifi.isWifiEnabled() ? 1 : 0;
    }

    /** Wi-Fi scans available while Wi-Fi is off. */
    public int d() {
        return wifi != null && wifi.isScanAlwaysAvailable() ? 1 : 0;
    }

    /** GPS on. */
    public int e() {
        return location != null && location.isProviderEnabled(LocationManager.GPS_PROVIDER) ? 1 : 0;
    }
}

// Stand-in for the location SDK's device-state helper (short-named as its callers use it): values
// from the Android APIs.
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.provider.Settings;

public final class ab {

    private ab() {
    }

    /** Whether the fix is usable (the SDK's short name for {@link LocationValidator#isValid}). */
    public static boolean a(DIDILocation location) {
        return LocationValidator.isValid(location);
    }

    /** Milliseconds since boot (the clock of ScanResult.timestamp). */
    public static long a() {
        return SystemClock.elapsedRealtime();
    }

    /** Whether airplane mode is on. */
    public static boolean g(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /** The connection: 0 none, 1 Wi-Fi, 2 mobile data. */
    public static int i(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /** The location switch: Settings.Secure.LOCATION_MODE (0 off). */
    public static int b(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, 0);
    }
}

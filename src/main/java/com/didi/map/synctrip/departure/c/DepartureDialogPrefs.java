/*
 * Reads and writes two dialog flags in the native cache as "1" or "0", and maps a map vendor to a
 * coordinate-system name.
 */
package com.didi.map.synctrip.departure.c;

import com.didi.common.map.MapVendor;
import com.didi.sdk.util.CacheSharedPreferences;

public class DepartureDialogPrefs {

    public static void setShowConfirmDialog(boolean isNeedShow) {
        CacheSharedPreferences.getInstance().setNativeCache("sync_display_departure_confirm_dialog", isNeedShow ? "1" : "0");
    }

    public static boolean shouldShowConfirmDialog() {
        String need = CacheSharedPreferences.getInstance().getNativeCache("sync_display_departure_confirm_dialog");
        // Returns false only when the cached value is "1", ignoring case; an unset key or "0"
        // gives true.
        return !"1".equalsIgnoreCase(need);

    }

    public static void setShowQuitDialog(boolean isNeedShow) {
        CacheSharedPreferences.getInstance().setNativeCache("sync_display_departure_activity_quit_dialog", isNeedShow ? "1" : "0");
    }

    public static boolean shouldShowQuitDialog() {
        String need = CacheSharedPreferences.getInstance().getNativeCache("sync_display_departure_activity_quit_dialog");
        return !"1".equalsIgnoreCase(need);
    }

    /**
     * GOOGLE gives "wgs84"; every other vendor, null included, gives "gcj02".
     */
    public static String coordinateSystem(MapVendor type) {
        return type == MapVendor.GOOGLE ? "wgs84" : "gcj02";
    }
}

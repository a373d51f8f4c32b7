// Stand-in for com.tencent.tencentmap.navisdk.navigation.internal.NaviLog: the Tencent map and navigation SDK (outside code).
package com.tencent.tencentmap.navisdk.navigation.internal;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.tencent.tencentmap.navisdk.navigation.Order;

/**
 * The navigation SDK's shared state (order, passenger, trip flags) and its log.
 */
public class NaviLog {
    private static final String TAG = "TencentNavi";

    public static Order order;
    public static String phoneNumber;
    public static String traverId;
    public static boolean navArrivedDest;
    public static boolean isSctx;
    public static int dynamicTime;

    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? null : tm.getDeviceId();
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}

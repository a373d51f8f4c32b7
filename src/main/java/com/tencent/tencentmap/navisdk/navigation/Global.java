/*
 * Holds process-wide navigation SDK state: a shared Android Context and lazily built, cached
 * strings for the device identifier, SDK info and OS version. It also offers static accessors that
 * read or write fields held in NaviLog. getSDKInfo dereferences context, so context must be set
 * before it is called. Once filled, the caches are never reset.
 */
package com.tencent.tencentmap.navisdk.navigation;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.tencentmap.navisdk.navigation.internal.NaviLog;

public class Global {
    public static Context context = null;

    /**
     * Does nothing with the string it receives.
     */
    public static void navKeyLog(String logStr) {

    }

    private static String imei = null;
    private static String sdkInfo = null;
    private static String osVersion = null;

    public static String getImei() {
        // An empty or failing lookup is cached as the literal "NULL", so the lookup runs only
        // once.
        if (imei == null) {
            try {
                imei = NaviLog.getImei(context);
                if (TextUtils.isEmpty(imei))
                    imei = "NULL";
            } catch (Exception ex) {
                imei = "NULL";
            }
        }
        return imei;
    }

    public static String getSDKInfo() {
        if (sdkInfo == null) {
            String packname = context.getPackageName();
            // Example: package com.example.app yields "navi2.1.1_com.example.app".
            sdkInfo = "navi2.1.1_" + packname;
        }
        return sdkInfo;
    }

    public static String getOSversion()
    {
        if (osVersion == null){
            String release = Build.VERSION.RELEASE;
            // Prefixes the release string with "A"; for example, release 10 gives "A10".
            osVersion = "A"+release;
        }
        return osVersion;
    }

    public static String getSDKVersion() {

        return "2.1.1";
    }

    /**
     * get order
     * @return order - order info
     */
    public static Order getDidiOrder() {
        return NaviLog.order;
    }

    /**
     *  get phone number
     * @return phone number
     */
    public static String getDidiPhoneNumber() {
        return NaviLog.phoneNumber;
    }

    /**
     * get traverId
     * @return traverId
     */
    public static String getDidiTraverId() {
        return NaviLog.traverId;
    }

    public static boolean isNavArrivedDest(){

        return NaviLog.navArrivedDest;
    }

    /**
     *  设置 Sctx 标志
     * @param val Sctx 标志
     */
    public static void setIsSctx(boolean val){

        NaviLog.isSctx  = val;

    }

    /**
     * 设置动态时间
     * @param val 动态时间
     */
    public static void setDynamicTime(int val){

        NaviLog.dynamicTime  = val;
    }

}

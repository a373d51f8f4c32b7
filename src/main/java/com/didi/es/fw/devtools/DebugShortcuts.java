/*
 * Hidden debug actions that run only after a burst of rapid calls: six for toggling logs and five
 * for the others. All four shortcuts share one static tap counter through checkClickCount, so taps
 * on different shortcuts add to the same count.
 */
package com.didi.es.fw.devtools;

import android.app.Activity;
import android.content.Intent;

import com.didi.es.fw.debug.FloatDebugWindow;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.esbase.log.LogUtil;
import com.didi.es.psngr.esbase.util.PackageUtil;
import com.didi.sdk.util.ToastUtil;

/**
 *
 * Module description : enable debug shortcuts in this class
 */

public class DebugShortcuts {

    private static long lastClickTime = 0;
    private static int clickCount = 0;

    /**
     * 开启或关闭相关所有日志
     */
    public static void toggleLog(){
        // Flips the global LogUtil switch and shows a toast naming the new state.
        if (checkClickCount(6)) {
            if (LogUtil.isLogEnabled()) {
                LogUtil.setLogEnabled(false);
                EsToastHelper.showShort("close log");
            } else {
                LogUtil.setLogEnabled(true);
                EsToastHelper.showShort("open log");
            }
        }
    }

    /**
     * 打开hover调试面板
     */
    public static void openDebugPanel(){
        if (checkClickCount(5)) {
            FloatDebugWindow.requestOverlayPermission();
        }
    }

    /**
     * 跳转热修复调试页面
     */
    public static void openHotfixPage(Activity activity) {
        if (checkClickCount(5)) {
            String content = "进入热修复调试页面-3";
            ToastUtil.show(activity, content);
            // The implicit action is limited to this app's own package, so it resolves only to an
            // activity in this app.
            Intent mIntent = new Intent("com.didi.sdk.onehotpatch.debug");
            mIntent.setPackage(PackageUtil.getPackageName(activity));
            activity.startActivity(mIntent);
            return;
        }
    }

    /**
     * 输出编译时间
     */
    public static void showBuildInfo(){
        if (checkClickCount(5)) {
            EsToastHelper.showLong("20230529140748");
            return;
        }
    }




    /**
     * 统计1秒内的连续点击次数，达到指定次数时返回true并重新计数
     */
    public static boolean checkClickCount(int times) {
        // The gap is measured from the previous call, not from the first one. For times=5, calls
        // at 0, 300, 600, 900 and 1200 ms reach a count of 5, return true and reset the count to
        // 0. A pause of 1000 ms or more restarts the count at 1.
        if (System.currentTimeMillis() - lastClickTime < 1000L) {
            clickCount += 1;
        } else {
            clickCount = 1;
        }
        lastClickTime = System.currentTimeMillis();
        // Only exact equality triggers. If shared taps push the count past times, it cannot match
        // again until a pause resets it.
        if (clickCount == times) {
            clickCount = 0;
            return true;
        }
        LogUtil.e("clickTimes=" + clickCount + ",times=" + times);
        return false;
    }
}

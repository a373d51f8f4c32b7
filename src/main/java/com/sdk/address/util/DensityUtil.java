/*
 * Mixes screen-unit conversion, soft-keyboard control, logging and thin forwards to
 * AddressConverter and NetUtil2. dp2px is the only conversion, and dip2px, dpToPx and dip2pxInt
 * are aliases of it. getRpcCity and getCity both use AddressConverter.toRpcCity, and showKeyboard
 * and hideKeyboard forward to the soft-input methods.
 */
package com.sdk.address.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sdk.poibase.Logger2;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;

/**
 * 确认页共用的小工具：dp 换算、软键盘、地点所在城市、网络错误判断与日志。
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive results to the nearest pixel. For example, 1
        // dp at density 1.5 gives 1.5 + 0.5 = 2, where a plain cast would give 1.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void log(String tag, String msg) {
        Logger2.log(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Logger2.error(tag, msg);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2pxInt(Context context, int dp) {
        // The int is widened to float, so the result matches dp2px exactly.
        return dp2px(context, dp);
    }

    public static boolean isNetworkError(Exception e) {
        return NetUtil2.isNetworkError(e);
    }

    public static RpcCity getRpcCity(RpcPoiBaseInfo info) {
        return AddressConverter.toRpcCity(info);
    }

    public static RpcCity getCity(RpcPoiBaseInfo info) {
        return AddressConverter.toRpcCity(info);
    }

    public static boolean isSameCity(RpcCity first, RpcCity second) {
        return AddressConverter.isSameCity(first, second);
    }

    public static void showSoftInput(Activity activity, View view) {
        // A null activity or view makes this a no-op.
        if (activity == null || view == null) {
            return;
        }
        // Focus is requested first because the input method attaches to the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showKeyboard(Activity activity, View view) {
        showSoftInput(activity, view);
    }

    /**
     * Null inputs do nothing. Hiding uses the view's window token, so any attached view in the
     * window will work.
     */
    public static void hideSoftInput(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity, View view) {
        hideSoftInput(activity, view);
    }
}

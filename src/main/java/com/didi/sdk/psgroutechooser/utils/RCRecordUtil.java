/*
 * Keeps per-order UI flags in SharedPreferences, so that tips and dialogs for an order stay in
 * their shown or dismissed state across screens and process restarts. Each concern has its own
 * preference file, keyed by order id, except the shown-dialog record, which stores a single order
 * id under one fixed key. Getters and setters that touch the same file form pairs, and a flag set
 * by one is read by the other. When the order id is empty or the context is null, most methods
 * return a default at once; the defaults differ, false for some checks and true for others. Writes
 * use apply(), so the new value is visible in memory at once while the disk write is asynchronous.
 */
package com.didi.sdk.psgroutechooser.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class RCRecordUtil {

    // 返回本订单是否已展示过选中路线提示，并记录为已展示
    public static boolean checkShowSelectedRouteTips(final Context context, final String orderId) {
        if (TextUtils.isEmpty(orderId) || context == null) {
            return false;
        }

        // 初始化SharedPreferences
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("router_chooser_shared_preferences_common", Context.MODE_PRIVATE);

        // Unseen orders read as false, so the first call for an order returns false and records
        // true, and every later call for that order returns true.
        boolean isShowed = sharedPreferences.getBoolean(orderId, false);
        // 记录本次行程已展示
        if (!isShowed) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(orderId, true);
            editor.apply();
        }
        return isShowed;
    }


    public static void setClickSelectRouteBtnFlag(final Context context, final String orderId) {
        if (TextUtils.isEmpty(orderId) || context == null) {
            return;
        }

        // 初始化SharedPreferences
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("router_chooser_shared_preferences_click_select_btn", Context.MODE_PRIVATE);

        boolean isClicked = sharedPreferences.getBoolean(orderId, false);
        // 持久化本次行程点击
        if (!isClicked) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // clear() removes the flags of every other order before this one is stored, so the
            // file holds at most one order; after order B is flagged, order A reads false again.
            editor.clear();
            editor.putBoolean(orderId, true);  // value to store
            editor.apply();
        }
    }

    public static boolean isClickSelectRouteBtnInCurrentOrder(final Context context, final String orderId) {
        if (TextUtils.isEmpty(orderId) || context == null) {
            // 参数无效时默认返回true
            return true;
        }

        // 初始化SharedPreferences
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("router_chooser_shared_preferences_click_select_btn", Context.MODE_PRIVATE);

        // Reads the file written by setClickSelectRouteBtnFlag; because that setter clears the
        // file, only the most recently flagged order reads true.
        boolean flag = sharedPreferences.getBoolean(orderId, false);
        return flag;
    }

    /*****************对UI气泡引导提示的弹出时机作判别*********************/
    public static boolean checkShowTipsOrNot(final Context context, final String orderId) {
        if (TextUtils.isEmpty(orderId) || context == null) {
            return false;
        }

        // -----1、获取已展示的次数
        SharedPreferences shared = context.getSharedPreferences("tips_times", Context.MODE_PRIVATE);
        int times = shared.getInt(orderId, 0);

        // Only a stored count of 0 allows the tip; a single addTipsShowTimes call for the order
        // suppresses it from then on.
        if (times < 1) {
            return true;
        }

        return false;
    }

    /**
     * 累加订单提示的展示次数
     */
    public static void addTipsShowTimes(final Context context, final String orderId) {
        // 获取已展示的次数
        SharedPreferences shared = context.getSharedPreferences("tips_times", Context.MODE_PRIVATE);
        // The stored count is read, incremented and written back; for example, a stored 2 becomes
        // 3, and an unseen order goes from 0 to 1.
        int times = shared.getInt(orderId, 0);

        // 存储已展示的次数
        SharedPreferences.Editor editor = shared.edit();
        editor.putInt(orderId, times + 1);
        editor.apply();
    }

    /**
     * 本次行程是否不再弹出提示
     */
    public static boolean getNotShowDialogAgainFlag(final Context context, final String orderId) {
        if (TextUtils.isEmpty(orderId) || context == null) {
            return false;
        }

        // 初始化SharedPreferences
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("route_chooser_not_show_dialog_again", Context.MODE_PRIVATE);

        boolean flag = sharedPreferences.getBoolean(orderId, false);
        return flag;
    }

    /**
     * Writes the flag that getNotShowDialogAgainFlag reads from the same file and key; nothing
     * here ever resets it to false.
     */
    public static void setNotShowDialogAgainFlag(final Context context, final String orderId) {
        // 初始化SharedPreferences
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("route_chooser_not_show_dialog_again", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(orderId, true);  // value to store
        editor.apply();
    }

    /**
     * 本次行程是否已经弹出了提示对话框，只弹一次
     */
    public static boolean isCurrentOrderHasShownDialog(final Context context, final String orderId) {
        if (TextUtils.isEmpty(orderId) || context == null) {
            // 参数无效时默认返回true
            return true;
        }

        // 初始化SharedPreferences
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("route_chooser_order_has_shown_dialog", Context.MODE_PRIVATE);
        // Only the last order that showed the dialog is remembered. For order A, the first call
        // stores A and returns false, and the next call returns true. A call for B then overwrites
        // the record, so a later call for A returns false again.
        String hasShownDialogOrderId = sharedPreferences.getString("hasShownDialogOrderId", "");
        if (!TextUtils.isEmpty(hasShownDialogOrderId) &&
                hasShownDialogOrderId.equals(orderId)) {
            return true;
        } else {
            // 更新，并返回
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("hasShownDialogOrderId", orderId);
            editor.apply();
            return false;
        }
    }

}

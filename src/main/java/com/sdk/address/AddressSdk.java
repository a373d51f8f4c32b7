/*
 * Static entry point that builds AddressNavigator instances backed by AddressLauncherImpl and
 * sends the logout broadcast. Both factory methods reject a null context with a RuntimeException,
 * then run SystemUtil.init before constructing the navigator, so initialization is repeated on
 * each navigator created.
 */
package com.sdk.address;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.util.SystemUtil;
import com.sdk.address.address.DidiAddressTheme;

public class AddressSdk {

    /**
     * Throwing here blocks instantiation, even when this private constructor is reached by
     * reflection.
     */
    private AddressSdk() {
        throw new RuntimeException(getClass().getSimpleName()+" should not be instantiated");
    }

    /**
     * 发送退出登录广播
     */
    public static void sendLogoutBroadcast(Context context) {
        // The broadcast stays inside the app process; receivers must register with
        // LocalBroadcastManager for this exact action string.
        Intent intent = new Intent("sdk_address_logout_broadcast_action");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 创建地址选择器
     */
    public static AddressNavigator createNavigator(Context context) {
        if (context == null) {
            throw new RuntimeException("context is null");
        }
        initSystem(context);
        return new AddressLauncherImpl();
    }

    /**
     * 创建地址选择器，支持指定主题{@link DidiAddressTheme}
     */
    public static AddressNavigator createNavigatorWithTheme(Context context, DidiAddressTheme theme) {
        if (context == null) {
            throw new RuntimeException("context is null");
        }
        initSystem(context);
        return new AddressLauncherImpl(theme);
    }

    private static void initSystem(Context context) {
        SystemUtil.init(context);
    }
}

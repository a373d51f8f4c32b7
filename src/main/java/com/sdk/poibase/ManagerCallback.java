/*
 * Hooks the host gives address pages: toLogin sends the user to sign in, and isLogined is true
 * unless the host overrides it.
 */
package com.sdk.poibase;

import android.content.Context;

/**
 * 地址页需要宿主处理的事：未登录时去登录。
 */
public interface ManagerCallback {

    /**
     * 去登录；lat、lng 为当前位置，source 为发起的地方
     */
    void toLogin(Context context, double lat, double lng, String source);

    /**
     * 宿主没有实现时视为已登录
     */
    default boolean isLogined() {
        return true;
    }
}

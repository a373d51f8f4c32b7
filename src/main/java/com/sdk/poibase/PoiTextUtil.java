/*
 * Wraps TextUtils.isEmpty and reads a remote toggle named poi_replace_with_location; the toggle is
 * looked up on each call and is not cached here.
 */
package com.sdk.poibase;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;

/**
 * 地点文字的小工具，以及上车点名称能否换成“我的位置”（远程开关）。
 */
public final class PoiTextUtil {

    private PoiTextUtil() {
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isReplaceWithLocationEnabled() {
        return Apollo.getToggle("poi_replace_with_location").allow();
    }
}

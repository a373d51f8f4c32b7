/*
 * Builds a random id from a UUID with its hyphens removed, joined after the prefix by an
 * underscore when the prefix is non-empty.
 */
package com.sdk.poibase;

import android.text.TextUtils;

import java.util.UUID;

/**
 * 一次搜索会话或一次页面打开的唯一 id；prefix 非空时加在前面。
 */
public final class PoiIdUtils {

    private PoiIdUtils() {
    }

    public static String createId(String prefix) {
        // The 36-character UUID string loses its four hyphens, leaving 32 hex characters.
        String id = UUID.randomUUID().toString().replace("-", "");
        return TextUtils.isEmpty(prefix) ? id : prefix + "_" + id;
    }

    public static String createSessionId(String prefix) {
        return createId(prefix);
    }

    public static String generateSessionId(String prefix) {
        return createId(prefix);
    }
}

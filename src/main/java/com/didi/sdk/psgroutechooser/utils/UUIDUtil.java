/*
 * Returns a fresh random UUID in its 36-character text form.
 */
package com.didi.sdk.psgroutechooser.utils;

import java.util.UUID;

/**
 * 请求追踪 id
 */
public class UUIDUtil {

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }
}

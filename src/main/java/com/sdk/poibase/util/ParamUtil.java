/*
 * Both overloads read the uid from their param and map a null param or a null uid to the empty
 * string, so neither ever returns null.
 */
package com.sdk.poibase.util;

import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;

/**
 * 家和公司缓存的键：当前用户的 uid，未登录为空串。
 */
public final class ParamUtil {

    private ParamUtil() {
    }

    public static String getCacheKey(AddressParam param) {
        String uid = param == null ? null : param.getUid();
        return uid == null ? "" : uid;
    }

    public static String getCacheKey(PoiSelectParam param) {
        String uid = param == null ? null : param.getUid();
        return uid == null ? "" : uid;
    }
}

/*
 * Turns stored JSON back into an RpcPoi with Gson. Empty or null input returns null without
 * parsing, and a parse failure is logged and also returns null, so callers only check for null.
 */
package com.sdk.poibase.homecompany;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sdk.poibase.AddressLog;
import com.sdk.poibase.model.RpcPoi;

/**
 * 存在本地的地点 JSON 读回 RpcPoi；空或损坏时为 null。
 */
public final class HomeCompanyPoiUtil {

    private HomeCompanyPoiUtil() {
    }

    public static RpcPoi parseRpcPoi(Context context, String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, RpcPoi.class);
        } catch (JsonParseException e) {
            AddressLog.log("HomeCompanyPoiUtil", "parseRpcPoi failed: " + e.getMessage());
            return null;
        }
    }
}

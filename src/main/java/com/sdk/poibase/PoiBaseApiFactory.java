/*
 * Hands pages the shared domestic PoiHttpClient, created on the first call and typed as
 * PoiSelectCallback.
 */
package com.sdk.poibase;

import android.content.Context;

/**
 * 页面取地点服务的入口：境内的 PoiHttpClient。
 */
public final class PoiBaseApiFactory {

    private PoiBaseApiFactory() {
    }

    public static PoiSelectCallback createPoiBaseApi(Context context) {
        return PoiHttpClient.getInstance(context);
    }
}

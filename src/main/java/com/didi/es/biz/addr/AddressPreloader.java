/*
 * One shared instance, built from the first caller's context, keeps the application context; each
 * preload opens the recommended-address store for whichever user is current when it is called.
 */
package com.didi.es.biz.addr;

import android.content.Context;

import com.didi.es.base.util.AccountUtils;
import com.sdk.poibase.data.storage.RecPoiDataManager;

/**
 * 地址页的预加载: 在进入地址页之前打开当前用户的推荐地址库, 地址页打开时直接查询
 */
public final class AddressPreloader {

    private static AddressPreloader instance;

    private final Context context;

    private AddressPreloader(Context context) {
        // The application context outlives any activity passed in, so the singleton keeps no page
        // alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized AddressPreloader getInstance(Context context) {
        if (instance == null) {
            instance = new AddressPreloader(context);
        }
        return instance;
    }

    public void preload() {
        RecPoiDataManager.getInstance().init(context, AccountUtils.getUserId(context));
    }
}

package com.didi.map.sdk.assistant.spi;

import android.content.Context;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

import java.util.Map;

/**
 * Loaded by BiProvider. When several are registered, the last one found is used. With none, track
 * calls are dropped and openUrl returns false.
 */
@ServiceProviderInterface
public interface BiTracker {

    /**
     * 处理打点逻辑
     *
     * @param context context
     * @param type    type
     * @param name    name
     * @param errorMsg   errorMsg
     * @param eventName eventName
     * @param map  map
     */
    void track(Context context, int type, String name, int errorMsg, String eventName, Map map);

    /**
     * 打开Url
     *
     * @param context context
     * @param url     url
     * @return 是否打开页面
     */
    boolean openUrl(Context context, String url);
}

/*
 * Holds one BiTracker found through ServiceLoader and passes tracking and URL-opening calls on to
 * it. Calls are dropped when no tracker was found or the input is missing. The lookup happens
 * once, in the constructor, and the holder class creates the single instance on the first
 * getInstance call.
 */
package com.didi.map.sdk.assistant.spi;

import android.content.Context;
import android.text.TextUtils;

import com.didi.map.sdk.assistant.log.Logger2;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;
import java.util.Map;

/**
 * 服务管理类
 */
public class BiProvider {
    private static final String TAG = "BiProvider";
    private BiTracker tracker;

    private BiProvider() {
        // If several implementations are registered, the loop keeps the last one. If there are
        // none, tracker stays null for the life of the instance.
        ServiceLoader<BiTracker> iterator = ServiceLoader.load(BiTracker.class);
        for (Iterator<BiTracker> it = iterator.iterator(); it.hasNext();) {
            tracker = it.next();
        }
    }

    public static BiProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns silently with no tracker or no context. Unlike openUrl, it logs nothing and reports
     * nothing back.
     */
    public void track(Context context, int type, String name, int errorMsg, String eventName, Map map) {
        if (tracker == null) {
            return;
        }
            if (context == null) {
                return;
            }
            tracker.track(context, type, name, errorMsg, eventName, map);
    }

    /**
     * Returns false for a null context, an empty url or a missing tracker, logging which of these
     * applied. Otherwise it returns the tracker's own result.
     */
    public boolean openUrl(Context context, String url) {
        if (context == null) {
            Logger2.getInstance().log(TAG, "context is nil");
            return false;
        }
        if (TextUtils.isEmpty(url)) {
            Logger2.getInstance().log(TAG, "openUrl is nil");
            return false;
        }

        if (tracker == null) {
            Logger2.getInstance().log(TAG, "openUrl provider is nil");
            return false;
        }
        Logger2.getInstance().log(TAG, "openUrl url=" + url);

        return tracker.openUrl(context, url);
    }

    /**
     * The JVM initializes this holder only on its first access, so the constructor and its service
     * lookup run once, when getInstance is first called.
     */
    private static final class InstanceHolder {
        private static BiProvider instance = new BiProvider();

        public static BiProvider getInstance() {
            return instance;
        }
    }
}

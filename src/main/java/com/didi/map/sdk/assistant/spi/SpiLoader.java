/*
 * Singleton that finds the assistant's service-provider implementations through ServiceLoader and
 * hands them out. Version and download providers are found in the constructor. Orange, session and
 * permission providers are found on the first request and cached once found. For each lookup, when
 * several implementations are registered, the last one iterated is kept. If no download provider
 * is found, a logging fallback is put in its place, so getResDownloadProvider never returns null,
 * while the getters that look up on demand can.
 */
package com.didi.map.sdk.assistant.spi;

import android.content.Context;

import com.didi.map.sdk.assistant.DownloadCallback;
import com.didi.map.sdk.assistant.log.Logger2;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;

/**
 * 服务管理类
 */
public class SpiLoader {
    private static final String TAG = "SpiLoader";
    private ResDownloadProvider resDownloadProvider;
    private OrangeProvider orangeProvider;
    private SessionHook sessionHook;
    private PermissionBridge permissionBridge;
    private VersionProvider versionProvider;

    private SpiLoader() {
        // Runs once per process, when the holder class first creates the instance.
        ServiceLoader<VersionProvider> iterator = ServiceLoader.load(VersionProvider.class);
        for (Iterator<VersionProvider> it = iterator.iterator(); it.hasNext();) {
            // Each iteration overwrites the field, so the last registered implementation wins. If
            // there are none, the field stays null.
            versionProvider = it.next();
        }
        ServiceLoader<ResDownloadProvider> dowloadIterator = ServiceLoader.load(ResDownloadProvider.class);
        for (Iterator<ResDownloadProvider> it = dowloadIterator.iterator(); it.hasNext();) {
            resDownloadProvider = it.next();
        }
        if (resDownloadProvider == null) {
            // In the fallback, isDownloaded always returns true, and download only logs and never
            // calls the callback.
            resDownloadProvider = new ResDownloadProvider() {
                @Override
                public boolean isDownloaded(Context context) {
                    Logger2.getInstance().log(TAG, "isDownLoad error mWakeupResDownloadProvider is deafult");
                    return true;
                }

                @Override
                public void download(Context context, DownloadCallback callback) {
                    Logger2.getInstance().log(TAG, "downloadRes error mWakeupResDownloadProvider is deafult");
                }
            };
        }
    }

    private static final class InstanceHolder {
        private static SpiLoader instance = new SpiLoader();

        public static SpiLoader getInstance() {
            return instance;
        }
    }

    /**
     * The holder class creates the instance on first use, so the constructor's lookups wait until
     * this is first called.
     */
    public static SpiLoader getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 获取版本
     *
     * @return 版本号
     */
    public int getVersion() {
        // Returns -1 when no VersionProvider was found.
        if (versionProvider != null) {
            int version = versionProvider.getVersion();
            return version;
        }
        return -1;
    }

    /**
     * 下载唤醒能力
     *
     * @return 下载工具类
     */
    public ResDownloadProvider getResDownloadProvider() {
        return resDownloadProvider;
    }

    /**
     * orange
     *
     * @return orange
     */
    public OrangeProvider getOrangeProvider() {
        // If nothing is registered, the field stays null and the lookup runs again on every call
        // until something is found.
        if (orangeProvider == null) {
            ServiceLoader<OrangeProvider> iterator = ServiceLoader.load(OrangeProvider.class);
            for (Iterator<OrangeProvider> it = iterator.iterator(); it.hasNext();) {
                orangeProvider = it.next();
            }
        }
        return orangeProvider;
    }

    /**
     * 获取生命周期
     *
     * @return 生命周期
     */
    public SessionHook getSessionHook() {
        // Same on-demand pattern as getOrangeProvider: it may return null and retries while it is
        // null.
        if (sessionHook == null) {
            ServiceLoader<SessionHook> iterator = ServiceLoader.load(SessionHook.class);
            for (Iterator<SessionHook> it = iterator.iterator(); it.hasNext();) {
                sessionHook = it.next();
            }
        }
        return sessionHook;
    }

    /**
     * 获取动态权限
     */
    public PermissionBridge getPermissionBridge() {
        // Same on-demand pattern: it may return null, and callers must check the result before
        // using it.
        if (permissionBridge == null) {
            ServiceLoader<PermissionBridge> iterator = ServiceLoader.load(PermissionBridge.class);
            for (Iterator<PermissionBridge> it = iterator.iterator(); it.hasNext();) {
                permissionBridge = it.next();
            }
        }
        return permissionBridge;
    }


}

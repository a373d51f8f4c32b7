/*
 * Bridges the plugin framework's start and stop calls to the log-fetch manager. start records the
 * plugin's Bundle and this instance in a static field, then registers the broadcast receivers;
 * stop unregisters them and clears the static instance.
 */
package com.didi.sdk.logging.file.catchlog;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * 拉压日志插件（com.didichuxing.afanty.catchlog）的入口：插件启动时记下它的 Bundle，
 * 并注册接收上传日志、获取目录树的广播。
 */
@ServiceProvider(value = BundleActivator.class, alias = "com.didichuxing.afanty.catchlog")
public class CatchlogActivator implements BundleActivator {

    private static CatchlogActivator sInstance;

    private Bundle mBundle;

    /**
     * 插件启动前为 null
     */
    public static CatchlogActivator getInstance() {
        return sInstance;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    @Override
    public void start(BundleContext context) {
        // The bundle and instance are set before registering, so a broadcast handled right after
        // registration can already reach them through getInstance.
        mBundle = context.getBundle();
        sInstance = this;
        CatchLogManager.Instance.registerReceiver();
    }

    @Override
    public void stop(BundleContext context) {
        CatchLogManager.Instance.unRegisterReceiver();
        // mBundle is left as it was; only the static lookup is cleared, so getInstance returns
        // null again after stop.
        sInstance = null;
    }
}

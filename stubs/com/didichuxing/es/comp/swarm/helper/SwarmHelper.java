// Stands in for the app's facade of the Swarm plug-in framework: it hands the signed-in user to the
// framework and starts it (SwarmLauncher), which starts the app's bundles; device, channel,
// product and city are kept for them.
package com.didichuxing.es.comp.swarm.helper;

import android.app.Application;
import android.os.Bundle;

import com.didichuxing.swarm.launcher.SwarmLauncher;

public final class SwarmHelper {

    private static Application application;
    private static final Bundle user = new Bundle();
    private static String deviceId;
    private static String channel;
    private static String productId;
    private static String cityId;

    private SwarmHelper() {
    }

    public static synchronized void init(Application app) {
        application = app;
    }

    /**
     * Signs the user in: info holds "phone" and "token".
     */
    public static synchronized void login(Application app, Bundle info) {
        application = app;
        user.putAll(info);
        SwarmLauncher.getInstance().setUserInfo(user);
    }

    /**
     * Binds a phone without a sign-in.
     */
    public static synchronized void setUserInfo(String phone, String name, String extra) {
        user.putString("phone", phone);
        SwarmLauncher.getInstance().setUserInfo(user);
    }

    public static synchronized void setUserId(String uid) {
        user.putString("uid", uid);
        SwarmLauncher.getInstance().setUserInfo(user);
    }

    public static synchronized void setDeviceId(String id) {
        deviceId = id;
    }

    public static synchronized void setChannel(String value) {
        channel = value;
    }

    public static synchronized void setProductId(String id) {
        productId = id;
    }

    /**
     * The user moved from one city to another.
     */
    public static synchronized void updateCity(String fromCityId, String cityName, String toCityId) {
        cityId = toCityId;
    }

    public static void start(Application app) {
        SwarmLauncher.getInstance().launch(app != null ? app : application);
    }
}

// Stand-in for the Swarm plug-in container's host helper. No plug-ins are loaded: it keeps the
// user, device, channel, product and city that the app hands the plug-ins, and whether it was
// started.
package com.didichuxing.es.comp.swarm.helper;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class SwarmHelper {
    private static Application application;
    private static String deviceId;
    private static String phone;
    private static String token;
    private static String userId;
    private static String channel;
    private static String productId;
    private static String cityId;
    private static String cityName;
    private static boolean started;

    public static void init(Context context) {
        application = (Application) context.getApplicationContext();
    }

    public static Application getApplication() {
        return application;
    }

    public static void setDeviceId(String id) {
        deviceId = id;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    /** Signs the plug-ins' user in with the phone and token in the bundle. */
    public static void login(Context context, Bundle bundle) {
        phone = bundle.getString("phone");
        token = bundle.getString("token");
    }

    public static void logout() {
        token = null;
    }

    public static void setUserInfo(String phoneNumber, String name, String tokenValue) {
        phone = phoneNumber;
        token = tokenValue;
    }

    public static String getPhone() {
        return phone;
    }

    public static String getToken() {
        return token;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setChannel(String value) {
        channel = value;
    }

    public static String getChannel() {
        return channel;
    }

    public static void setProductId(String id) {
        productId = id;
    }

    public static String getProductId() {
        return productId;
    }

    /** The city the user is in changed from oldCityId to newCityId. */
    public static void updateCity(String oldCityId, String name, String newCityId) {
        cityId = newCityId;
        if (name != null && name.length() > 0) {
            cityName = name;
        }
    }

    public static String getCityId() {
        return cityId;
    }

    public static void start(Context context) {
        if (application == null) {
            init(context);
        }
        started = true;
    }

    public static boolean isStarted() {
        return started;
    }
}

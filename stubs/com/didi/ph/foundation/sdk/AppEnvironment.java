// Stands in for the platform foundation SDK's environment: the running application, and the app's
// provider of AppInfoProvider (its @ServiceProvider class), if it has one.
package com.didi.ph.foundation.sdk;

import android.app.Application;

import com.didichuxing.foundation.spi.ServiceLoader;

public final class AppEnvironment {

    private AppEnvironment() {
    }

    public static Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static AppInfoProvider getAppInfoProvider() {
        return ServiceLoader.load(AppInfoProvider.class).get();
    }
}

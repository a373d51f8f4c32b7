// Stands in for the Swarm plug-in launcher: starts one in-process framework (SwarmFramework),
// registers the application and the signed-in user's info in it, and starts the app's bundles: the
// BundleActivator classes that declare themselves with @ServiceProvider.
package com.didichuxing.swarm.launcher;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.swarm.toolkit.w;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.launch.Framework;

import java.io.File;

public final class SwarmLauncher {

    private static final String TAG = "SwarmLauncher";
    private static final SwarmLauncher INSTANCE = new SwarmLauncher();

    private SwarmFramework framework;
    private volatile Bundle userInfo = new Bundle();

    private SwarmLauncher() {
    }

    public static SwarmLauncher getInstance() {
        return INSTANCE;
    }

    /**
     * The framework, or null before launch.
     */
    public synchronized Framework getFramework() {
        return framework;
    }

    /**
     * Starts the framework once and its bundles in it; later calls do nothing. A bundle that fails
     * to start is logged and left out.
     */
    public synchronized void launch(Application application) {
        if (framework != null) {
            return;
        }
        framework = new SwarmFramework(new File(application.getFilesDir(), "swarm"));
        framework.init();
        framework.registerService(Application.class, application, null);
        framework.registerService(w.class, new w() {
            @Override
            public Bundle a() {
                return userInfo;
            }
        }, null);
        framework.start();
        for (BundleActivator activator : ServiceLoader.load(BundleActivator.class)) {
            try {
                activator.start(framework);
            } catch (Exception e) {
                Log.e(TAG, "bundle " + activator.getClass().getName() + " failed to start", e);
            }
        }
    }

    /**
     * Replaces the signed-in user's info ("phone", "token" ...) that the bundles read.
     */
    public void setUserInfo(Bundle info) {
        userInfo = info == null ? new Bundle() : new Bundle(info);
    }
}

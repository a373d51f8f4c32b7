package com.didi.es.core;

import android.app.Application;

import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.apphelper.AppHelper;
import com.didi.es.psngr.esbase.util.ResourceUtil;

/**
 * Starts the base library for the app: the activity tracker (which the logger and the app helper
 * read the application from), the app helper, the resource helper and the toast helper.
 */
public class CoreInitializer {

    private static final CoreInitializer instance = new CoreInitializer();
    private boolean initialized;

    public static CoreInitializer getInstance() {
        return instance;
    }

    public synchronized void init(Application application) {
        if (initialized) {
            return;
        }
        initialized = true;
        if (ActivityTracker.getInstance().getApplication() == null) {
            ActivityTracker.install(application);
        }
        AppHelper.init();
        ResourceUtil.init(application);
        com.didi.es.fw.ui.toast.EsToastHelper.init(application);
    }
}

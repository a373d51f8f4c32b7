package com.didi.es.biz.application;

import android.app.Application;
import android.content.Context;

import com.didi.es.psngr.esbase.activity.ActivityTracker;

/**
 * The application's context for the pages that reach it statically. {@link BaseApplication}
 * creates this delegate and hands it the application in onCreate; without that, the context is
 * the one {@link ActivityTracker} holds.
 */
public class EsApplicationDelegate {

    private static Application application;

    public static Context getAppContext() {
        return application != null ? application : ActivityTracker.getInstance().getApplication();
    }

    void onCreate(Application app) {
        application = app;
        ActivityTracker.install(app);
    }
}

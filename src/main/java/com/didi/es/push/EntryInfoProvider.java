/*
 * Resolves the entry page from the package manager's launch intent for the application that
 * ActivityTracker reports, so the entry follows whichever activity the app declares as its
 * launcher.
 */
package com.didi.es.push;

import android.app.Application;
import android.content.Intent;

import com.didi.es.psngr.esbase.activity.ActivityTracker;

/**
 * 推送的入口页面即应用的启动页
 */
public final class EntryInfoProvider {

    private static final EntryInfoProvider INSTANCE = new EntryInfoProvider();

    private EntryInfoProvider() {
    }

    public static EntryInfoProvider getInstance() {
        return INSTANCE;
    }

    /** 应用未启动或没有启动页时为 null */
    public EntryInfo getEntryInfo() {
        Application app = ActivityTracker.getInstance().getApplication();
        if (app == null) {
            return null;
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // A launch intent without a component gives no class name to use, so this case also
        // returns null and callers need only one null check.
        if (launch == null || launch.getComponent() == null) {
            return null;
        }
        return new EntryInfo(app.getPackageName(), launch.getComponent().getClassName());
    }
}

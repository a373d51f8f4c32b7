/*
 * Application entry point that installs MultiDex and the hot-patch facade in attachBaseContext. In
 * onCreate it loads EsApplicationDelegate by name and hands this Application to the delegate's
 * onCreate, so the startup work lives in the delegate.
 */
package com.didi.es.biz.application;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.multidex.MultiDex;

import com.didi.sdk.onehotpatch.ONEPatchFacade;

import java.lang.reflect.Method;

public class BaseApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
            // MultiDex must be installed before any class from a secondary dex file is loaded.
            MultiDex.install(this);
            ONEPatchFacade.launch(this);
    }

    private Object delegate;

    private Class delegateClass;

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationInfo applicationInfo = getApplicationInfo();
        applicationInfo.targetSdkVersion = 15;

        try {
            delegateClass = Class.forName("com.didi.es.biz.application.EsApplicationDelegate", true, getClassLoader());
            delegate = delegateClass.newInstance();
            Method createMethod = delegateClass.getDeclaredMethod("onCreate", Application.class);
            createMethod.setAccessible(true);
            createMethod.invoke(delegate, this);
        } catch (Exception e) {
            // Any failure to load, construct or invoke the delegate is rethrown unchecked, which
            // stops app startup.
            throw new RuntimeException(e);
        }

    }
}

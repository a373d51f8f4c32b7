package com.didichuxing.es.comp.pay;

import android.content.Context;

/**
 * Sets up payment with the application: the context that the pay helpers create their clients
 * with, and whether payments go to the production environment.
 */
public class PayInitializer {
    private static Context context;
    private static boolean online = true;

    public static void init(Context c, boolean isOnline) {
        context = c.getApplicationContext();
        online = isOnline;
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isOnline() {
        return online;
    }
}

package com.didi.es.travel.core;

import android.content.Context;

/**
 * The base of the travel core's services: it holds the application context they run in.
 */
public class HomeDataManager {

    protected final Context context;

    public HomeDataManager(Context context) {
        this.context = context.getApplicationContext();
    }
}

// Stand-in for the router SDK's holder of the application context, set by DRouter.init.
package com.didi.drouter.api;

import android.content.Context;

public class AppProvider {
    private static Context context;

    static void set(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }
}

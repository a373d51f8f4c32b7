// Stand-in for the navigation SDK's set-up entry (its engine is not here): keeps the app context.
package com.didi.map.hawaii;

import android.content.Context;

public final class k {
    private static Context context;

    private k() {
    }

    public static void a(Context appContext) {
        context = appContext;
    }
}

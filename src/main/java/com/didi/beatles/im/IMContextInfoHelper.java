package com.didi.beatles.im;

import android.content.Context;

import com.didi.beatles.im.access.IMContext;

/**
 * The application context and the app's IMContext, set when the app starts IM (IMEngine).
 */
public class IMContextInfoHelper {

    private static Context sContext;
    private static IMContext sInfoProvider;

    protected IMContextInfoHelper() {
    }

    public static void init(Context context, IMContext infoProvider) {
        if (context != null) {
            sContext = context.getApplicationContext();
        }
        sInfoProvider = infoProvider;
    }

    public static Context getContext() {
        return sContext;
    }

    public static IMContext getInfoProvider() {
        return sInfoProvider;
    }
}

/*
 * Opens a preferences file by name in private mode, so only this app can read it. The same name
 * always gives the same file.
 */
package com.didi.es.psngr.esbase.push.out.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按文件名取私有的 SharedPreferences
 */
public final class SharedPrefsFactory {

    private SharedPrefsFactory() {
    }

    public static SharedPreferences getSharedPreferences(String name, Context context) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}

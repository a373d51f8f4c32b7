package com.didi.es.push.storage;

import android.content.Context;

import com.didi.es.psngr.esbase.push.out.config.PushKeyStore;

/**
 * The push key store under the name the push receivers use; see {@link PushKeyStore}.
 */
public class PushPreferences extends PushKeyStore {

    public static void putString(Context context, String key, String value) {
        saveKey(context, key, value);
    }

    public static String getString(Context context, String key) {
        return getKey(context, key);
    }

    public static void put(Context context, String key, String value) {
        saveKey(context, key, value);
    }

    public static String get(Context context, String key) {
        return getKey(context, key);
    }
}

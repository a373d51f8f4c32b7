/*
 * Static wrapper that saves, reads and removes push key strings through the per-context PrefStore
 * instance, with the four constants used as preference names. It keeps no state of its own;
 * HttpUploadHelper reads MI_KEY and GETUI_KEY from it when it builds a registration upload.
 */
package com.didi.es.psngr.esbase.push.out.config;

import android.content.Context;

import com.didi.es.psngr.esbase.push.out.util.PrefStore;

public class PushKeyStore {
    public static final String GETUI_KEY = "push_getui_key";
    public static final String MI_KEY = "push_mi_key";
    public static final String MI_OLD_KEY = "push_mi_old_key";
    public static final String GETUI_OLD_KEY = "push_getui_old_key";

    public static void saveKey(Context context, String key, String value){
        PrefStore.getInstance(context).putString(key, value);
    }

    public static String getKey(Context context, String key){
        return PrefStore.getInstance(context).getString(key);
    }

    public static void removeKey(Context context, String key){
        PrefStore.getInstance(context).remove(key);
    }

}

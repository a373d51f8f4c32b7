// Stand-in for com.didi.payment.base.utils.dataManager, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.base.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Flags the payment pages keep across starts, in the app's default preferences.
 */
public class dataManager {

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }
}

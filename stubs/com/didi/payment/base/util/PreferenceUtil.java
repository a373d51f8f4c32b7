// Stand-in for com.didi.payment.base.util.PreferenceUtil, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The payment pages' flags, kept in the app's preferences (file "payment_prefs").
 */
public class PreferenceUtil {
    private static final String FILE = "payment_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}

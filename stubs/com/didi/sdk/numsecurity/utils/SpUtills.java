// Stand-in for com.didi.sdk.numsecurity.utils.SpUtills, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.sdk.numsecurity.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The number-security SDK's own stored strings.
 */
public final class SpUtills {

    private static final String NAME = "num_security_sp";

    private SpUtills() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void push(String key, String value, Context context) {
        if (context == null) {
            return;
        }
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * The stored string, or null without a context or a value.
     */
    public static String get(String key, Context context) {
        if (context == null) {
            return null;
        }
        return sp(context).getString(key, null);
    }
}

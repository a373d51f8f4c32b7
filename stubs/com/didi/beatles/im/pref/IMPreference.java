// Stand-in for com.didi.beatles.im.pref.IMPreference, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.beatles.im.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * IM's stored settings: the offline host that the test environment points IM at.
 */
public final class IMPreference {

    private static final String NAME = "im_preference";
    private static final String KEY_OFFLINE_IP = "offline_ip";

    private static IMPreference sInstance;

    private final SharedPreferences mSp;

    private IMPreference(Context context) {
        mSp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized IMPreference getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new IMPreference(context);
        }
        return sInstance;
    }

    public String getOffLineIp() {
        return mSp.getString(KEY_OFFLINE_IP, "");
    }
}

package com.didi.security.wireless.adapter;

import android.content.Context;

public class SecurityInitializer {

    public static void init(Context context) {
        // Any Throwable, including linkage errors, is swallowed so startup continues.
        try {
            com.didichuxing.security.challenge.ChallengeInitializer.init(context);
        } catch (Throwable e) {
            // initialization failures are ignored
        }
    }

}

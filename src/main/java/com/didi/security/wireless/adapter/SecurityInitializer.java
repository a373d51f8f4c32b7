/*
 * Starts security support: first the challenge module, then SecurityManager with the caller's
 * dispatcher, then the push and hybrid bridge.
 */
package com.didi.security.wireless.adapter;

import android.content.Context;

public class SecurityInitializer {

    public static void init(Context context, SecurityDispatcher dispatcher) {
        // The steps run in order, so if one throws, the later ones are skipped.
        try {
            com.didichuxing.security.challenge.ChallengeInitializer.init(context);
            com.didi.security.wireless.SecurityManager.init(context, dispatcher);
            SecurityPushBridge.register(context);
        } catch (Throwable e) {
            // initialization failures are ignored
        }
    }

}

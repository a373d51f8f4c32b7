// Stand-in for com.didi.security.wireless.SecurityManager: the native security (wireless cipher) library (no native library here).
package com.didi.security.wireless;

import android.content.Context;
import android.util.Log;

/**
 * The security component's state: the app's dispatcher. The component's risk checks and the
 * reports the security server asks for by push command run in its native library, which is not
 * here, so such a report is logged, not sent.
 */
public class SecurityManager {

    private static final String TAG = "SecurityManager";

    private static volatile ISecurityDispatcher sDispatcher;

    /**
     * Keeps the dispatcher and tells it the component started.
     */
    public static void init(Context context, ISecurityDispatcher dispatcher) {
        sDispatcher = dispatcher;
        if (dispatcher != null) {
            dispatcher.onInit(0);
        }
    }

    public static ISecurityDispatcher getDispatcher() {
        return sDispatcher;
    }

    /**
     * A report the server asked for; the command names what to report.
     */
    public static void reportByCmd(String cmd) {
        ISecurityDispatcher dispatcher = sDispatcher;
        Log.i(TAG, "report by cmd " + cmd + " for uid " + (dispatcher == null ? null : dispatcher.getUid()));
    }
}

package com.didi.sdk.dface.net;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The face check's settings and the listeners that hear each comparison the server did not pass.
 */
public class DFaceConfig {

    private static final ConcurrentLinkedQueue<DFaceResultListener> sResultListeners = new ConcurrentLinkedQueue<>();

    /** Whether the remote switch may let the user pass without the check; this app sets none. */
    public static boolean isApolloEnable() {
        return false;
    }

    public static ConcurrentLinkedQueue<DFaceResultListener> getDFaceResultListeners() {
        return sResultListeners;
    }

    public interface DFaceResultListener {
        void onDFaceResult(int code, String message, String sessionId);
    }
}

package com.didi.es.psngr.esbase.push.helper;

import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.sdk.push.manager.DPushManager;

/**
 * The app's push long connection: set up once the home page shows, opened for order pages, closed
 * on logout and exit. It drives DPushManager, which starts and stops the push components and
 * knows whether the connection is up.
 */
public class PushConnectionManager {
    private static final PushConnectionManager INSTANCE = new PushConnectionManager();

    public static PushConnectionManager getInstance() {
        return INSTANCE;
    }

    /** Configures the push components and opens the connection. */
    public static void init() {
        DPushManager.getInstance().initPushConfig(ActivityTracker.getInstance().getApplication());
        connect();
    }

    public static void connect() {
        DPushManager.getInstance().startPush();
    }

    public static void disconnect() {
        DPushManager.getInstance().stopPush();
    }

    /** Forgets the connection state kept for the user; the next connect starts afresh. */
    public static void clear() {
        DPushManager.getInstance().stopPush();
    }

    public static boolean isConnected() {
        return DPushManager.getInstance().isConnected();
    }
}

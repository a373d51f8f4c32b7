package com.didi.es.startup;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.didi.es.comm.receiver.NetworkReceiver;
import com.didi.es.main.BaseApplication;

/**
 * The start-up work that runs once per process after the services are set up: listening for
 * network changes (which a manifest can no longer declare), so that a lost config is fetched
 * again and the push channel reconnects when the network comes back.
 */
public class StartupTasks {
    /** The application the receiver was registered with: once per application. */
    private static BaseApplication registeredWith;

    public static synchronized void run() {
        if (registeredWith == BaseApplication.getInstance()) {
            return;
        }
        registeredWith = BaseApplication.getInstance();
        registeredWith.registerReceiver(new NetworkReceiver(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}

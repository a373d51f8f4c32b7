/*
 * Tracks the device's network connection as one of three codes (none, Wi-Fi, mobile) and converts
 * them to the native DARCNetworkStatus enum. init stores an application context that
 * getNetworkType and register read. register adds one shared broadcast receiver for connectivity
 * changes. Each broadcast re-queries the connection and passes the fresh code to the single static
 * listener. unregister removes the receiver and drops the listener.
 */
package com.didi.hawaii.ar.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.didi.hawaii.ar.jni.DARCNetworkStatus;

public class NetworkState {
    /**
     * One shared instance, so unregister removes the same receiver object that register added.
     */
    public static final ConnectivityReceiver receiver = new ConnectivityReceiver();
    public static NetworkChangeListener listener = null;
    public static Context appContext = null;

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    /**
     * Stores the application context rather than the one passed in, and only on the first call
     * with a non-null context. getNetworkType and register read appContext, so init must run
     * before them.
     */
    public static void init(Context context) {
        if(appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * Returns NETWORK_NONE when there is no service, no active network, or the network is not
     * connected. Ethernet counts as NETWORK_WIFI, and every other connected type, such as
     * cellular, counts as NETWORK_MOBILE.
     */
    public static int getNetworkType() {
        ConnectivityManager connManager = (ConnectivityManager) appContext.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        if (connManager == null)
            return NETWORK_NONE;

        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected())
            return NETWORK_NONE;

        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_ETHERNET:
                return NETWORK_WIFI;
            default:
                return NETWORK_MOBILE;
        }
    }

    /**
     * Any int other than the three codes gives null.
     */
    public static DARCNetworkStatus toDarcStatus(int type) {
        switch (type) {
            case NETWORK_NONE:
                return DARCNetworkStatus.DARCNetworkStatus_NotReachable;
            case NETWORK_WIFI:
                return DARCNetworkStatus.DARCNetworkStatus_ReachableViaWiFi;
            case NETWORK_MOBILE:
                return DARCNetworkStatus.DARCNetworkStatus_ReachableViaWWAN;
            default:
                return null;
        }
    }

    public interface NetworkChangeListener {
        void onNetworkChanged(int status);
    };

    private static boolean registered = false;

    static class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            listener.onNetworkChanged(getNetworkType());
        }
    }

    public static void register(NetworkChangeListener l) {
        listener = l;
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        NetworkState.appContext.registerReceiver(receiver, filter);
        registered = true;
    }

    public static void unregister() {
        // The flag keeps unregister from removing a receiver that was never added; the listener is
        // cleared either way.
        if (registered) {
            NetworkState.appContext.unregisterReceiver(receiver);
            registered = false;
        }
        listener = null;
    }

    /**
     * Uses the caller's context, so it does not depend on init. It returns true only when
     * isConnected holds and the state is CONNECTED.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                if ((mNetworkInfo.isConnected())
                        && (mNetworkInfo.getState() == NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true only for a connected Wi-Fi or Ethernet network; a mobile or any other type
     * returns false.
     */
    public static synchronized boolean isWifiOrMobileConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if(connectivityManager == null)
            return false;

        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            switch (activeNetworkInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                case ConnectivityManager.TYPE_ETHERNET:
                    return activeNetworkInfo.isConnected();
                default:
                    return false;
            }
        }
        return false;
    }

}

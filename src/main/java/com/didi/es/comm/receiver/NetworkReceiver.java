/*
 * Reacts to connectivity-change broadcasts in four ways: it logs the new network type, requests
 * remote config when none is loaded, restarts the push connection on 2G, and tells
 * NetworkStateDispatcher whether the network is connected or lost. The static reconnectPending
 * flag links successive broadcasts, so a run of 2G events triggers only one push reconnect.
 */
package com.didi.es.comm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.didi.biz.config.ConfigManager;
import com.didi.es.analytics.DebugLog;
import com.didi.es.comm.network.NetworkStateDispatcher;
import com.didi.es.main.BaseApplication;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.service.ConfigService;
import com.didi.es.util.ClickUtils;
import com.didi.es.util.Logger;
import com.didi.es.util.StringUtils;
import com.didi.frame.push.PushHelper;

/**
 * 网络状态切换的广播监听类
 */
public class NetworkReceiver extends BroadcastReceiver {

    /**
     * Network type from the previous broadcast this instance handled; it is only written and
     * logged, never compared.
     */
    private String lastNetType;

    /**
     * Static so it persists across receiver instances: it is set once a 2G reconnect starts and
     * cleared by any non-2G broadcast. For example, the types 2G, 2G, 4G, 2G reconnect on the
     * first and fourth broadcast.
     */
    private static boolean reconnectPending = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (StringUtils.isEmpty(action)) {
            return;
        }
        Logger.debug("NetworkReceiver== action=" + action);
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();

            String netType = ClickUtils.getNetType(BaseApplication.getInstance());
            boolean is2G = netType.equalsIgnoreCase("2G");

            // 避免网络切换一般为3-4g网络，多次重复进行长连接认证的情况
            if (!is2G) {
                reconnectPending = false;
            }

            DebugLog.log("NetworkReceiver", "network", "", "network change to netType=" + netType + ",last netType=" + lastNetType);
            lastNetType = netType;
            Logger.debug("NetworkReceiver== networkInfo=" + info + ",is2G=" + is2G);
            // A network counts only when it is both available and connected; a null active network
            // goes to the disconnected branch.
            if (info != null && info.isAvailable() && info.isConnected()) {
                loadConfigIfMissing();
                if (is2G && !reconnectPending) {
                    reconnectPending = true;
                    // The push disconnect and connect run on a new thread, off the main thread
                    // that onReceive executes on.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.debug("NetworkReceiver== "
                                    + "change to 2G network ,and reconnect push");
                            PushHelper.disconnPush();
                            PushHelper.connPush();
                        }
                    }).start();
                }
                NetworkStateDispatcher.onNetworkConnected(netType);
            } else {
                NetworkStateDispatcher.onNetworkDisconnected();
            }
        }
    }

    private void loadConfigIfMissing() {
        // A negative config version is read as no config loaded. The request passes no listener,
        // so its result is not observed here.
        if (ConfigManager.getInstance().getConfigVersion() < 0) {
            new ConfigService().requestConfig((ResponseListener) null);
        }
    }

}

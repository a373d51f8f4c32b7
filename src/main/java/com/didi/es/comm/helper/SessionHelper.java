package com.didi.es.comm.helper;

import com.didi.es.main.BaseApplication;
import com.didi.es.util.ClickUtils;

/**
 * Whether the app can start a session with the servers now (an order needs the network).
 */
public class SessionHelper {
    private static final SessionHelper instance = new SessionHelper();

    public static SessionHelper getInstance() {
        return instance;
    }

    public boolean isAvailable() {
        boolean available = ClickUtils.isNetworkAvailable(BaseApplication.getInstance());
        if (!available) {
            ToastHelper.showShortInfoRes(com.didi.es.psngr.R.string.http_errmsg_network_err);
        }
        return available;
    }
}

/*
 * Answers the network interceptor switch by delegating each query to the NetworkSettingManager
 * singleton's current decision.
 */
package com.didi.es.biz.common.home.network;

import com.didi.es.psngr.esbase.network.NetworkInterceptorSwitch;

public class NetworkSettingChecker implements NetworkInterceptorSwitch {

    @Override
    public boolean isOpen() {
        return NetworkSettingManager.getInstance().isOpenNetworkInterceptor();
    }
}

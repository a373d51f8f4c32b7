// Stand-in for the proxy that the router's build plugin generates for the "network" service: it creates NetworkSettingChecker.
package com.didi.drouter.proxy;

import android.content.Context;

import com.didi.drouter.store.IRouterProxy;
import com.didi.es.biz.common.home.network.NetworkSettingChecker;

public class NetworkProvider implements IRouterProxy {

    @Override
    public Object newInstance(Context context) {
        return new NetworkSettingChecker();
    }
}

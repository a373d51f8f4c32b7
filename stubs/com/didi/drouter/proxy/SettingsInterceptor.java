// Stand-in for the proxy that the router's build plugin generates for the "esapp://generic/settings" page handler: it creates NetworkSettingRouter.
package com.didi.drouter.proxy;

import android.content.Context;

import com.didi.drouter.store.IRouterProxy;
import com.didi.es.biz.common.home.network.NetworkSettingRouter;

public class SettingsInterceptor implements IRouterProxy {

    @Override
    public Object newInstance(Context context) {
        return new NetworkSettingRouter();
    }
}

// Stand-in for the proxy that the router's build plugin generates for the "openContainer" service: it creates DiminaRouteHandler.
package com.didi.drouter.proxy;

import android.content.Context;

import com.didi.drouter.store.IRouterProxy;
import com.didi.es.dimina.DiminaRouteHandler;

public class OpenContainerProvider implements IRouterProxy {

    @Override
    public Object newInstance(Context context) {
        return new DiminaRouteHandler();
    }
}

// Stand-in for the proxy that the router's build plugin generates for the "openOrderDetail" service: it creates OrderRouteHandler.
package com.didi.drouter.proxy;

import android.content.Context;

import com.didi.drouter.store.IRouterProxy;
import com.didi.es.biz.common.home.v3.dispatch.OrderRouteHandler;

public class OrderDetailProvider implements IRouterProxy {

    @Override
    public Object newInstance(Context context) {
        return new OrderRouteHandler();
    }
}

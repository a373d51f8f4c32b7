// Stand-in for the proxy that the router's build plugin generates for the "recovery" service: it creates OrderRecoverHomeComponent.
package com.didi.drouter.proxy;

import android.content.Context;

import com.didi.drouter.store.IRouterProxy;
import com.didi.es.biz.orderrecover.OrderRecoverHomeComponent;

public class RecoveryProvider implements IRouterProxy {

    @Override
    public Object newInstance(Context context) {
        return new OrderRecoverHomeComponent();
    }
}

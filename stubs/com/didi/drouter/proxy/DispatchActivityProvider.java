// Stand-in for the proxy that the router's build plugin generates for the "CASHIER_DISPATCH_ACTIVITY" cashier service: it creates UniversalDispatchActivity.
package com.didi.drouter.proxy;

import android.content.Context;

import com.didi.drouter.store.IRouterProxy;
import com.didi.universal.pay.onecar.view.act.UniversalDispatchActivity;

public class DispatchActivityProvider implements IRouterProxy {

    @Override
    public Object newInstance(Context context) {
        return new UniversalDispatchActivity();
    }
}

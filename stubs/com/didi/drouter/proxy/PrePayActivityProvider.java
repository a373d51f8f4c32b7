// Stand-in for the proxy that the router's build plugin generates for the "CASHIER_PREPAY_ACTIVITY" cashier service: it creates UniversalPrePayActivity.
package com.didi.drouter.proxy;

import android.content.Context;

import com.didi.drouter.store.IRouterProxy;
import com.didi.universal.pay.onecar.view.act.UniversalPrePayActivity;

public class PrePayActivityProvider implements IRouterProxy {

    @Override
    public Object newInstance(Context context) {
        return new UniversalPrePayActivity();
    }
}

// Stand-in for the proxy that the router's build plugin generates for the "esapp://miniapp/order" page handler: it creates OrderPage.
package com.didi.drouter.proxy;

import android.content.Context;

import com.didi.drouter.store.IRouterProxy;
import com.didi.es.fw.router.page.OrderPage;

public class OrderRoute implements IRouterProxy {

    @Override
    public Object newInstance(Context context) {
        return new OrderPage();
    }
}

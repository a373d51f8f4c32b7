// Stand-in for the proxy that the router's build plugin generates for the "esapp://miniapp/flight" page handler: it creates FlightPage.
package com.didi.drouter.proxy;

import android.content.Context;

import com.didi.drouter.store.IRouterProxy;
import com.didi.es.fw.router.page.FlightPage;

public class FlightRoute implements IRouterProxy {

    @Override
    public Object newInstance(Context context) {
        return new FlightPage();
    }
}

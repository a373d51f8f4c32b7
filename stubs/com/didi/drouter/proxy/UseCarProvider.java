// Stand-in for the proxy that the router's build plugin generates for the "useCar" service: it creates UseCarService.
package com.didi.drouter.proxy;

import android.content.Context;

import com.didi.drouter.store.IRouterProxy;
import com.didi.es.usecar.UseCarService;

public class UseCarProvider implements IRouterProxy {

    @Override
    public Object newInstance(Context context) {
        return new UseCarService();
    }
}

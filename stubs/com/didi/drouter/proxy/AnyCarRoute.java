// Stand-in for the proxy that the router's build plugin generates for the "esapp://miniapp/anycar" page handler: it creates AnyCarPage.
package com.didi.drouter.proxy;

import android.content.Context;

import com.didi.drouter.store.IRouterProxy;
import com.didi.es.anycar.AnyCarPage;

public class AnyCarRoute implements IRouterProxy {

    @Override
    public Object newInstance(Context context) {
        return new AnyCarPage();
    }
}

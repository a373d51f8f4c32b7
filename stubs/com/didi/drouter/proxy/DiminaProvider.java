// Stand-in for the proxy that the router's build plugin generates for the "useDimina" service: it creates DiminaRouterImpl.
package com.didi.drouter.proxy;

import android.content.Context;

import com.didi.drouter.store.IRouterProxy;
import com.didi.es.dimina.DiminaRouterImpl;

public class DiminaProvider implements IRouterProxy {

    @Override
    public Object newInstance(Context context) {
        return new DiminaRouterImpl();
    }
}

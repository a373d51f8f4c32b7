// Stand-in for the proxy that the router's build plugin generates for the "esapp://miniapp/dimina" page handler: it creates DiminaPage.
package com.didi.drouter.proxy;

import android.content.Context;

import com.didi.drouter.store.IRouterProxy;
import com.didi.es.fw.router.page.DiminaPage;

public class DiminaRoute implements IRouterProxy {

    @Override
    public Object newInstance(Context context) {
        return new DiminaPage();
    }
}

// Stand-in for the proxy that the router's build plugin generates for the "esapp://generic/web" page handler: it creates WebPage.
package com.didi.drouter.proxy;

import android.content.Context;

import com.didi.drouter.store.IRouterProxy;
import com.didi.es.fw.router.page.WebPage;

public class WebRoute implements IRouterProxy {

    @Override
    public Object newInstance(Context context) {
        return new WebPage();
    }
}

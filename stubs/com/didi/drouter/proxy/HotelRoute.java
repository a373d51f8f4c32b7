// Stand-in for the proxy that the router's build plugin generates for the "esapp://miniapp/hotel" page handler: it creates HotelPage.
package com.didi.drouter.proxy;

import android.content.Context;

import com.didi.drouter.store.IRouterProxy;
import com.didi.es.fw.router.page.HotelPage;

public class HotelRoute implements IRouterProxy {

    @Override
    public Object newInstance(Context context) {
        return new HotelPage();
    }
}

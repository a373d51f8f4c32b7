// Stand-in for the proxy that the router's build plugin generates for the "esapp://miniapp/train" page handler: it creates TrainPage.
package com.didi.drouter.proxy;

import android.content.Context;

import com.didi.drouter.store.IRouterProxy;
import com.didi.es.fw.router.page.TrainPage;

public class TrainRoute implements IRouterProxy {

    @Override
    public Object newInstance(Context context) {
        return new TrainPage();
    }
}

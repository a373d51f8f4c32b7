// Stand-in for the proxy that the router's build plugin generates for the "esapp://miniapp/contact" page handler: it creates ContactPage.
package com.didi.drouter.proxy;

import android.content.Context;

import com.didi.drouter.store.IRouterProxy;
import com.didi.es.fw.router.page.ContactPage;

public class ContactRoute implements IRouterProxy {

    @Override
    public Object newInstance(Context context) {
        return new ContactPage();
    }
}

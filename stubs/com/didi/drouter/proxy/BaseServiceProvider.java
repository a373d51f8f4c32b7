// Stand-in for the proxy that the router's build plugin generates for the "baseService" service: it creates BaseService.
package com.didi.drouter.proxy;

import android.content.Context;

import com.didi.drouter.store.IRouterProxy;
import com.didi.es.base.service.BaseService;

public class BaseServiceProvider implements IRouterProxy {

    @Override
    public Object newInstance(Context context) {
        return new BaseService();
    }
}

// Stand-in for the router SDK's proxy type, which its build plugin generates for each registered
// class (com.didi.drouter.proxy.*): it creates the route's handler or the service without reflection.
package com.didi.drouter.store;

import android.content.Context;

public interface IRouterProxy {

    Object newInstance(Context context);
}

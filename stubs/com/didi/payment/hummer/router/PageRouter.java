// Stand-in for com.didi.payment.hummer.router.PageRouter, outside code that the first commit's files call: the pay scripts' page
// router, over the payment router (RouterFactory) and its page stack (RouterStack).
package com.didi.payment.hummer.router;

import android.content.Context;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.payment.base.router.core.Router;
import com.didi.payment.base.router.core.RouterFactory;
import com.didi.payment.base.router.core.RouterStack;

import java.util.Map;

public class PageRouter {
    private final Context context;
    private RouterFactory routerFactory = new RouterFactory();

    public PageRouter(Context context) {
        this.context = context;
    }

    public void setRouterFactory(RouterFactory routerFactory) {
        if (routerFactory != null) {
            this.routerFactory = routerFactory;
        }
    }

    /** Opens the url's page with the given parameters; the script's callback hears its result. */
    public void openPage(Object url, Object params, final Object callback) {
        if (url == null) {
            return;
        }
        Router router = routerFactory.create(url.toString());
        RouterStack.push(router);
        router.open(context, url.toString(), params instanceof Map ? (Map<String, Object>) params : null,
                (success, model) -> {
                    if (callback instanceof JSCallback) {
                        ((JSCallback) callback).call(success, model);
                    }
                });
    }

    public void popPage(Object params) {
        if (!RouterStack.isEmpty()) {
            RouterStack.pop(true);
        }
    }

    /** Closes the pages above the one of the given url. */
    public void popToPage(Object url) {
        while (!RouterStack.isEmpty() && url != null && !url.toString().equals(RouterStack.peek().getUrl())) {
            RouterStack.pop(true);
        }
    }

    /** Closes every page above the first. */
    public void popToRootPage(Object params) {
        while (RouterStack.size() > 1) {
            RouterStack.pop(true);
        }
    }
}

// Stand-in for the router SDK's entry. Page routes and services are looked up in the tables that the
// router's build plugin generates (com.didi.drouter.loader.host.*, read by com.didi.drouter.store.RouterStore):
// build(uri).start() opens the registered page, build(type).getService() makes the registered service.
package com.didi.drouter.api;

import android.app.Application;
import android.util.Log;

import com.didi.drouter.router.Request;
import com.didi.drouter.store.RouteBuilder;
import com.didi.drouter.store.RouterStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DRouter {
    private static final String TAG = "DRouter";

    public static void init(Application application) {
        AppProvider.set(application);
    }

    public static Request build(String uri) {
        return new Request(uri);
    }

    public static <T> ServiceBuilder<T> build(Class<T> service) {
        return new ServiceBuilder<>(service);
    }

    /** A service to look up, by its interface and alias. */
    public static class ServiceBuilder<T> {
        private final Class<T> service;
        private String alias = "";

        ServiceBuilder(Class<T> service) {
            this.service = service;
        }

        public ServiceBuilder<T> setAlias(String alias) {
            this.alias = alias == null ? "" : alias;
            return this;
        }

        /** A new instance of the service registered under the interface and alias, or null. */
        public T getService(Object... constructorArgs) {
            for (RouteBuilder meta : RouterStore.getServices(service)) {
                if (alias.equals(meta.getAlias())) {
                    return service.cast(meta.newInstance(AppProvider.getContext()));
                }
            }
            Log.w(TAG, "no service " + service.getName() + " \"" + alias + "\"");
            return null;
        }

        /** An instance of each service registered under the interface. */
        public Collection<T> getAllService() {
            List<T> all = new ArrayList<>();
            for (RouteBuilder meta : RouterStore.getServices(service)) {
                all.add(service.cast(meta.newInstance(AppProvider.getContext())));
            }
            return all;
        }
    }
}

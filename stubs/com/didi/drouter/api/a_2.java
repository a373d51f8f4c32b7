// Stand-in for the router SDK's entry, short-named: a(uri) and a(service) are DRouter.build.
package com.didi.drouter.api;

import android.content.Context;

import com.didi.drouter.router.Request;

public class a_2 {
    public static Route a(String uri) {
        return new Route(DRouter.build(uri));
    }

    public static <T> Service<T> a(Class<T> service) {
        return new Service<>(DRouter.build(service));
    }

    /** A page route: a(key, value) adds an extra, a(context) opens it. */
    public static class Route {
        private final Request request;

        Route(Request request) {
            this.request = request;
        }

        public Route a(String key, String value) {
            request.putExtra(key, value);
            return this;
        }

        public void a(Context context) {
            request.start(context);
        }
    }

    /** A service: a(alias) sets the alias, a(args) looks it up. */
    public static class Service<T> {
        private final DRouter.ServiceBuilder<T> builder;

        Service(DRouter.ServiceBuilder<T> builder) {
            this.builder = builder;
        }

        public Service<T> a(String alias) {
            builder.setAlias(alias);
            return this;
        }

        public T a(Object... args) {
            return builder.getService(args);
        }
    }
}

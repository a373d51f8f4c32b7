// Stand-in for the router SDK's route entry, which the generated tables (com.didi.drouter.loader.host.*)
// build: a page route (an activity by name, or a handler made by its proxy) or a service implementation.
package com.didi.drouter.store;

public class RouteBuilder {
    public static final int TYPE_ACTIVITY = 1;
    public static final int TYPE_HANDLER = 2;
    public static final int TYPE_SERVICE = 3;

    private final int type;
    private String activityName;
    private IRouterProxy proxy;
    private String alias = "";
    private int priority;

    private RouteBuilder(int type) {
        this.type = type;
    }

    public static RouteBuilder build(int type) {
        return new RouteBuilder(type);
    }

    public RouteBuilder assembleActivityRouter(String scheme, String host, String path, String activityName,
                                               IRouterProxy proxy, Class<?>[] interceptors, int thread, int priority, boolean hold) {
        this.activityName = activityName;
        this.priority = priority;
        return this;
    }

    public RouteBuilder assembleHandlerRouter(String scheme, String host, String path, Class<?> handlerClass,
                                              IRouterProxy proxy, Class<?>[] interceptors, int thread, int priority, boolean hold) {
        this.proxy = proxy;
        this.priority = priority;
        return this;
    }

    public RouteBuilder assembleService(Class<?> implClass, IRouterProxy proxy, String alias, Object feature,
                                        int priority, int cache) {
        this.proxy = proxy;
        this.alias = alias == null ? "" : alias;
        this.priority = priority;
        return this;
    }

    public int getType() {
        return type;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getAlias() {
        return alias;
    }

    public int getPriority() {
        return priority;
    }

    /** A new handler or service instance, made by the generated proxy. */
    public Object newInstance(android.content.Context context) {
        return proxy == null ? null : proxy.newInstance(context);
    }
}

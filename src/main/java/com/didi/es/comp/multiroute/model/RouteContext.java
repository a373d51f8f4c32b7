/*
 * The plain holder handed to the manager. The presenter fills all four fields in buildRouteContext
 * and replaces the whole object on each estimate update.
 */
package com.didi.es.comp.multiroute.model;

import com.didi.es.comp.multiroute.callback.MultiRouteCallbacks;

/**
 * 多路线的上下文：乘客身份、业务线回调、业务类型与起终点。
 */
public class RouteContext {
    public TokenProvider tokenProvider;
    public MultiRouteCallbacks businessCallback;
    public BizTypeProvider bizTypeProvider;
    public RouteEndpoints endpoints;

    /** 业务类型。 */
    public interface BizTypeProvider {
        int getBizType();
    }
}

package com.didi.es.fw.router;

/**
 * 路由中 "openOrderDetail" 服务的键: 按参数打开订单详情
 */
public interface OrderDetailKey extends RouteHandler {
}

package com.didi.es.orderflow.page.waitrsp.model;

/**
 * Records how the order reached the waiting state; each constant's comment gives the case.
 */
public enum OrderOrigin{
    GENERAL,//普通下单流程
    RECOVER,//订单恢复
    REASSIGNMENT//换驾
}

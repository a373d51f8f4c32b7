/*
 * Read-only view of an order's match-query state: order id, third-party match JSON, current call
 * step and whether polling should stop.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.model;

public interface MatchQueryInfo {

    /**
     * 订单号
     */
    String getOid();

    /**
     * 第三方订单信息
     */
    String getThirdMatchInfoJSON();

    /**
     * 当前呼叫的阶梯
     */
    int getQueryStep();

    /**
     * 是否停止轮询
     */
    boolean isStopQuery();
}

/*
 * Public fields with no checks; any may stay null, false or unset.
 */
package com.didi.map.flow.model;

/**
 * 当前业务线给地图流程的配置：调用方 id、上车点请求的扩展参数、是否启用业务围栏和订单号。
 */
public class ProductModel {

    public String callerId;
    /**
     * 上车点请求的扩展参数，JSON 文本
     */
    public String extendParam;
    /**
     * 是否启用业务围栏
     */
    public boolean enabled;
    public String orderId;

    @Override
    public String toString() {
        // Prints callerId, extendParam and enabled, but orderId is left out.
        return "ProductModel{callerId=" + callerId + ", extendParam=" + extendParam + ", enabled=" + enabled + "}";
    }
}

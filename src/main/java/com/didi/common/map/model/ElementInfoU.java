package com.didi.common.map.model;

/**
 * 被点击的路线元素（如路线上的气泡）：所属路线 id 和元素类型。
 */
public class ElementInfoU {

    public long routeId;
    public int type;
}

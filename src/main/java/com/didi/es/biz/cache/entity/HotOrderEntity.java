/*
 * Rows of tb_hot_order, each holding an order's id, phone and state as strings, with one row per
 * order since order_id is the primary key.
 */
package com.didi.es.biz.cache.entity;

import com.didi.es.psngr.esbase.lidroid.xutils.db.annotation.Column;
import com.didi.es.psngr.esbase.lidroid.xutils.db.annotation.Id;
import com.didi.es.psngr.esbase.lidroid.xutils.db.annotation.Table;

/**
 * 进行中订单的缓存, state "1" 进行中, "0" 已结束
 */
@Table(name = "tb_hot_order")
public class HotOrderEntity {

    @Id(column = "order_id")
    public String orderId;

    @Column(column = "phone")
    public String phone;

    @Column(column = "state")
    public String state;
}

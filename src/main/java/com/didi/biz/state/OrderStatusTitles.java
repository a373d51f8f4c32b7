/*
 * Maps an order's numeric status to the title its page shows, using a fixed table filled once when
 * the class loads. Several statuses share a title, and any status not in the table gets the
 * default details title.
 */
package com.didi.biz.state;

import android.util.SparseArray;

/**
 * The title an order page shows for an order's status.
 */
public class OrderStatusTitles {
    private static final SparseArray<String> titles = new SparseArray<>();

    static {
        titles.put(0, "等待应答");
        titles.put(1, "等待应答");
        titles.put(3, "司机正在赶来");
        titles.put(4, "司机正在赶来");
        titles.put(5, "行程中");
        titles.put(6, "行程结束");
        titles.put(7, "重新派单中");
        titles.put(8, "订单已取消");
        titles.put(9, "订单已关闭");
        titles.put(10, "司机正在赶来");
        titles.put(11, "司机已到达");
        titles.put(12, "行程中");
        titles.put(14, "待支付");
        titles.put(17, "预约成功");
        titles.put(18, "订单已取消");
    }

    public static String getTitle(int status) {
        // Statuses missing from the table, such as 2 or 13, get the second argument of get.
        return titles.get(status, "订单详情");
    }

    /**
     * Gives the same result as getTitle.
     */
    public static String getStatusTitle(int status) {
        return getTitle(status);
    }
}

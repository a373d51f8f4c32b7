package com.didi.es.base.util;

import com.didi.es.travel.core.order.response.EOrderInfoModel;

/**
 * 订单相关判断
 */
public class OrderUtil {

    /** An order the pages can read: the info and its detail are there. */
    public static boolean isValidOrder(EOrderInfoModel orderInfo) {
        return orderInfo != null && orderInfo.getOrderDetail() != null;
    }
}

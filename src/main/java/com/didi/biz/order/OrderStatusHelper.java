package com.didi.biz.order;

/**
 * What an order's status means for the pages that show it.
 */
public class OrderStatusHelper {

    /**
     * Whether the order has left the wait for a driver's answer (0 and 1 wait, 2 is the recall),
     * so its page is the one of a driver on the way or later.
     */
    public static boolean shouldJump(int status) {
        return status > 2;
    }
}

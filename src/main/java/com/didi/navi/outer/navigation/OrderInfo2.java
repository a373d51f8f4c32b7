package com.didi.navi.outer.navigation;

/**
 * 导航所跟随订单的状态：订单阶段（3 接驾中，4 行程中）。
 */
public class OrderInfo2 {
    public int orderStage;
}

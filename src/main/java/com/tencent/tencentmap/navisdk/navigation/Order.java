package com.tencent.tencentmap.navisdk.navigation;

/**
 * The order that navigation runs for, as handed to TencentNavigationManager.setDidiOrder.
 */
public class Order {
}

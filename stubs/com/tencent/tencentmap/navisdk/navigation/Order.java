// Stand-in for com.tencent.tencentmap.navisdk.navigation.Order: the Tencent map and navigation SDK (outside code).
package com.tencent.tencentmap.navisdk.navigation;

/**
 * The order that navigation runs for, as handed to TencentNavigationManager.setDidiOrder.
 */
public class Order {
}

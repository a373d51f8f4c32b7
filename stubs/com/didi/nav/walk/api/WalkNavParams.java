// Stand-in for the walking navigation SDK's start parameters (com.didi.nav.walk.api), which no
// registry serves: the on-trip scene hands them on to the walking navigation, which is not rebuilt.
package com.didi.nav.walk.api;

public class WalkNavParams {
    public OrderStatusParams mOrderStatusParams;
}

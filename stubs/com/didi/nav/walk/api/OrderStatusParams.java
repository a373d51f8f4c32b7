// Stand-in for the walking navigation SDK's driver status (com.didi.nav.walk.api): whether the
// driver has arrived and the car to look for.
package com.didi.nav.walk.api;

public class OrderStatusParams {
    public boolean isArrived;
    public String mCarBrand;
    public String mCarColor;
    public String mCarNum;
}

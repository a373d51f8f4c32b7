/*
 * Bundles a departure type, a controller type and a fence-hit flag, defaulting to DEFAULT,
 * DEPARTURE_V6 and false when built with the no-argument constructor.
 */
package com.didi.sdk.map.mappoiselect;

public class DepartureStoreInfo {
    public DepartureStoreInfo() {
    }

    public DepartureStoreInfo(DepartureType departureType, DepartureControllerType departureControllerType, boolean isHitFenceNotify) {
        this.departureType = departureType;
        this.departureControllerType = departureControllerType;
        this.isHitFenceNotify = isHitFenceNotify;
    }

    /**
     * Static factory equivalent to the three-argument constructor; it adds no checks or caching.
     */
    public static DepartureStoreInfo getDepartureStoreInfo(DepartureType departureType, DepartureControllerType departureControllerType, boolean isHitFenceNotify) {
        DepartureStoreInfo departureStoreInfo = new DepartureStoreInfo(departureType, departureControllerType, isHitFenceNotify);
        return departureStoreInfo;
    }

    public DepartureType departureType = DepartureType.DEFAULT;
    /**
     * Package-private, so only code in this package can read or change the controller type after
     * construction.
     */
    DepartureControllerType departureControllerType = DepartureControllerType.DEPARTURE_V6;


    /**
     * 用户拖动地图时是否触发了围栏的通知
     */
    public boolean isHitFenceNotify = false;
}

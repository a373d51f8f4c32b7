/*
 * Holds the string keys for two departure events: an ETA result and a map location change.
 */
package com.didi.es.comp.departure;

public class DepartureEvents {
    /**
     * 获取预估时间事件
     */
    public static final String ON_GET_ETA_EVENT = "on_get_eta";

    /**
     * 地图定位变化
     */
    public static final String ON_LOCATION_UPDATE_EVENT = "on_location_update";

}

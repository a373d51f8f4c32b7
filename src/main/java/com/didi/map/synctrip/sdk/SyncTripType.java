/*
 * Kinds of sync trip a caller can pick; plain constants with no fields, identified only by name
 * and ordinal.
 */
package com.didi.map.synctrip.sdk;

/**
 * 同图的业务类型：普通、拼车、站点拼车、特价拼车、连环单、带途经点、无终点、网约车平台。
 */
public enum SyncTripType {
    NORMAL_SYNC_TRIP,
    CARPOOL_SYNC_TRIP,
    STATION_CARPOOL_SYNC_TRIP,
    CHEAPER_CARPOOL_SYNC_TRIP,
    CONTINUOUS_ORDER_SYNC_TRIP,
    WITH_PASS_POINT_SYNC_TRIP,
    DO_NOT_HAVE_END_POINT_SYNC_TRIP,
    NET_CAR_PLATFORM_SYNC_TRIP
}

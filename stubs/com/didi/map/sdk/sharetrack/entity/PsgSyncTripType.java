// Stand-in for the share-track SDK's kind of passenger sync trip (the SDK is not here).
package com.didi.map.sdk.sharetrack.entity;

/**
 * 乘客同图的种类：特价拼车，或网约车平台的普通行程。
 */
public enum PsgSyncTripType {
    CHEAPER_CARPOOL_SYNC_TRIP,
    NET_CAR_PLATFORM_SYNC_TRIP
}

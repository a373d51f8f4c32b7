package com.sdk.od.model

import androidx.fragment.app.FragmentActivity
import com.sdk.od.constant.ODAddressType

/**
 * What an address search is opened for: the page that opens it, the point it picks and whether a
 * way point is added on its own.
 */
class ODSelectPoiConfig(val activity: FragmentActivity, val addressType: ODAddressType, val isAutoAddWayPoint: Boolean = false) {

    override fun toString(): String {
        return "{addressType:${addressType}_isAutoAddWayPoint:$isAutoAddWayPoint}"
    }
}

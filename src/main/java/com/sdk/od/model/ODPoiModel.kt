package com.sdk.od.model

import com.sdk.poibase.model.RpcPoi

/**
 * The start, way points and end that one tab shows, one poi each.
 */
class ODPoiModel(var startPoi: RpcPoi?, var passWayPois: ArrayList<RpcPoi>?, var endPoi: RpcPoi?) {

    constructor(startPoi: RpcPoi?, endPoi: RpcPoi?) : this(startPoi, null, endPoi)

    override fun toString(): String {
        return "{startPoi:${startPoi}_passWayPois:${passWayPois}_endPoi:$endPoi}"
    }
}

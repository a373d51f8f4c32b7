/*
 * Wraps RpcPoi lists into WayPointDataPair lists. Each input waypoint is tagged with code 5, and
 * an optional extra POI is tagged with code 2, all with false as the second argument.
 */
package com.sdk.od.util

import com.sdk.poibase.WayPointDataPair
import com.sdk.poibase.model.RpcPoi

object WayPointBuilder {

    fun toWayPoints(waypoints: ArrayList<RpcPoi>?): ArrayList<WayPointDataPair>? {
        // Null or empty input gives null, so this method never returns an empty list.
        if (waypoints == null || waypoints.isEmpty()) return null
        var subWayPoints = ArrayList<WayPointDataPair>()
        for (wayPoint in waypoints) {
            subWayPoints.add(WayPointDataPair(5, false, wayPoint))
        }
        return subWayPoints
    }

    fun toWayPointsWithPoi(waypoints: ArrayList<RpcPoi>?, rpcPoi: RpcPoi?): ArrayList<WayPointDataPair>? {
        // Returns null only when both inputs are absent; for example, an empty list plus a POI
        // gives a single pair coded 2.
        if ((waypoints == null || waypoints.isEmpty()) && rpcPoi == null) return null
        val newWayPoints = ArrayList<WayPointDataPair>()

        if (waypoints !== null) {
            for (wayPoint in waypoints) {
                newWayPoints.add(WayPointDataPair(5, false, wayPoint))
            }
        }

        // The extra POI is appended last, after every waypoint.
        if (rpcPoi !== null) {
            newWayPoints.add(WayPointDataPair(2, false, rpcPoi))
        }

        return newWayPoints
    }
}

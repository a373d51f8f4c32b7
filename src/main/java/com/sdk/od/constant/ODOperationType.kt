/*
 * Tags a POI item's operation kind with an integer poiType; AvailabilityChecker runs its distance
 * check only for UserLocation.
 */
package com.sdk.od.constant

enum class ODOperationType(poiType: Int) {
    Unknown(0), UserLocation(5), RecSug(3), Other(2);

    val poiType: Int

    init {
        this.poiType = poiType
    }
}

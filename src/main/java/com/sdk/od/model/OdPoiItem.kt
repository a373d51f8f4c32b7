/*
 * Bundles a POI pair with the producer model, operation type and address role that
 * AvailabilityChecker inspects; every field stays mutable after construction. displayPoi prefers
 * recPoi over universalPoi, and toString gathers all fields for logging.
 */
package com.sdk.od.model

import com.sdk.od.constant.ODAddressType
import com.sdk.od.constant.ODOperationType
import com.sdk.poibase.model.RpcPoi

class OdPoiItem(poi: PoiPair, producerModel: ODProducerModel, operationType: ODOperationType, addressType: ODAddressType, triggerConfirmPoi: Boolean) {
    var poiPair: PoiPair = poi
    var producerModel: ODProducerModel = producerModel
    var operationType: ODOperationType = operationType
    var addressType: ODAddressType = addressType
    var isTriggerConfirmPoi: Boolean = triggerConfirmPoi

    /**
     * Uses the same preference as PoiPair.preferredPoi and is re-read on each access, so a
     * reassigned poiPair shows through at once.
     */
    val displayPoi: RpcPoi?
        get() = if (poiPair.recPoi != null) poiPair.recPoi else poiPair.universalPoi

    /**
     * Concatenates the universal poi's id with the operation type name.
     */
    private fun isOdSpecialPoi(): String {
        // When poi_id or universalPoi is null, the result begins with the text "null", because
        // Kotlin string concatenation prints a null receiver that way.
        val uPoi = poiPair.universalPoi
        val poiID = uPoi?.base_info?.poi_id
        return poiID + operationType
    }

    override fun toString(): String {
        return "{" +
                "poi:" + poiPair.toString() +
                "_producerModel:" + producerModel.toString() +
                "_operationType:" + operationType.name +
                "_addressType:" + addressType.name +
                "_odSpecialTag:" + isOdSpecialPoi() +
                "_triggerConfirmPoi:" + isTriggerConfirmPoi +
                "}"
    }
}

/*
 * Builds a SyncTripOrderProperty from two sources: order identity fields come from an
 * OnTripSceneBaseParam, and trip-stage and point data come from a SyncTripProperty. The property
 * argument decides whether anything is built. Without it, the method returns null. A null scene
 * param still gives an object, with its scene fields left unset.
 */
package com.didi.map.flow.scene.ontrip.param

import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty

object SyncTripOrderPropertyFactory {

    @JvmStatic
    fun buildOrderProperty(
        sceneParam: OnTripSceneBaseParam?,
        property: SyncTripProperty?
    ): SyncTripOrderProperty? {
        if (property != null){
            val orderProperty = SyncTripOrderProperty()
            orderProperty.orderId = sceneParam?.orderId
            // bizType and driverId are set only inside null checks, so with a null sceneParam they
            // keep the SyncTripOrderProperty defaults. The other scene fields are assigned null
            // through safe calls instead.
            if (sceneParam != null) {
                orderProperty.bizType = sceneParam.productId
            }
            orderProperty.orderStage = property.orderStage
            orderProperty.isDriverArrived = property.isDriverArrived
            orderProperty.token = sceneParam?.token
            if (sceneParam != null) {
                orderProperty.driverId = sceneParam.driverId
            }
            orderProperty.accKey = sceneParam?.accKey
            orderProperty.travelId = sceneParam?.travelId
            orderProperty.passengerPhone = sceneParam?.phoneNum
            orderProperty.lastOrderId = property.lastOrderId
            orderProperty.orderStartPoint = property.orderStartPoint
            orderProperty.orderGetOnPoint = property.orderGetOnPoint
            orderProperty.orderDestPoint = property.orderDestPoint
            orderProperty.orderApproachPoints = property.orderApproachPoints
            orderProperty.oldCarpoolStationPoint = property.oldCarpoolStationPoint
            orderProperty.licensePlateNum = sceneParam?.licensePlateNum
            orderProperty.carColorAndBrand = sceneParam?.carColorAndBrand
            orderProperty.policyInfo = property.policyInfo
            // Each position is the matching point's pointLatLng, so a null point gives a null
            // position.
            orderProperty.orderStartPosition = property.orderStartPoint?.pointLatLng
            orderProperty.orderGetOnPosition = property.orderGetOnPoint?.pointLatLng
            orderProperty.orderDestPosition = property.orderDestPoint?.pointLatLng
            return orderProperty
        }
        return null
    }
}

/*
 * Holds per-order sync-trip state: the order stage, driver arrival, the previous order id, the
 * start, get-on, destination and approach points, a carpool station point, and policy text. All
 * values start as null, false or zero, and none of the shown mappers read them.
 */
package com.didi.map.flow.scene.ontrip.param

import com.didi.map.synctrip.sdk.bean.SyncTripOdPoint
import java.io.Serializable

/**
 * @Desc 同图自身属性
 */
class SyncTripProperty : Serializable {

    // 订单阶段
    var orderStage = 0

    // 司机是否已到达
    var isDriverArrived = false

    // 上一个订单id
    var lastOrderId: String? = null

    // 订单的起点
    var orderStartPoint: SyncTripOdPoint? = null

    // 订单的上车点
    var orderGetOnPoint: SyncTripOdPoint? = null

    // 订单的终点
    var orderDestPoint: SyncTripOdPoint? = null

    // 订单的途经点
    var orderApproachPoints: List<SyncTripOdPoint>? = null

    /**
     * Nullable like the other points; null means no station point has been set.
     */
    var oldCarpoolStationPoint: SyncTripOdPoint? = null

    // 策略信息，默认 null
    var policyInfo: String? = null

    override fun toString(): String {
        // A null approach list prints as null, while an empty one prints as [].
        return "SyncTripProperty {orderStage: '$orderStage', isDriverArrived: '$isDriverArrived', lastOrderId: '$lastOrderId', orderStartPoint: '$orderStartPoint', orderGetOnPoint: '$orderGetOnPoint', orderDestPoint: '$orderDestPoint', orderApproachPoints: '$orderApproachPoints', oldCarpoolStationPoint: '$oldCarpoolStationPoint', policyInfo: '$policyInfo'}"
    }
}

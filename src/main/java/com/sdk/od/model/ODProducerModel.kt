/*
 * Carries a trip scenario and request options, of which AvailabilityChecker reads producerType and
 * isNeedPassWayPoi. The scenario is given either as an ODProducerType or as a string that
 * producerTypeOf maps to one. The other fields are stored as given.
 */
package com.sdk.od.model

import com.sdk.od.constant.ODProducerType
import com.sdk.poibase.UserInfoCallback as UserInfoCallback2

import java.io.Serializable

class ODProducerModel : Serializable {
    /**
     * 用车场景
     */
    var producerType : ODProducerType = ODProducerType.Unknown

    /**
     * 是否需要途经点
     */
    var isNeedPassWayPoi = false

    /**
     * These four values are stored unchanged and take no part in toString or in
     * AvailabilityChecker's logic.
     */
    var getUserInfoCallback: UserInfoCallback2? = null
    var productId = 0
    var accKey: String? = null
    var callId: String? = null

    constructor(producerType: ODProducerType, isNeedPassWayPoi: Boolean = false) {
        this.producerType = producerType
        this.isNeedPassWayPoi = isNeedPassWayPoi
    }

    constructor(producerType: String, isNeedPassWayPoi: Boolean = false) {
        this.producerType = producerTypeOf(producerType)
        this.isNeedPassWayPoi = isNeedPassWayPoi
    }

    /**
     * Only this constructor sets the callback, productId, accKey and callId; the other two leave
     * them at null or 0.
     */
    constructor(producerType: String, isNeedPassWayPoi: Boolean = false, getUserInfoCallback: UserInfoCallback2? = null, productId: Int = 0, accKey: String? = null, callId: String? = null) {
        this.producerType = producerTypeOf(producerType)
        this.isNeedPassWayPoi = isNeedPassWayPoi
        this.getUserInfoCallback = getUserInfoCallback
        this.productId = productId
        this.accKey = accKey
        this.callId = callId
    }

    /**
     * Matches five exact, case-sensitive strings; anything else, such as "Normal", yields Unknown,
     * for which AvailabilityChecker leaves every flag true.
     */
    private fun producerTypeOf(producerType: String): ODProducerType {
        when (producerType) {
            "composite_travel" -> return ODProducerType.Multiple
            "normal" -> return ODProducerType.Anycar
            "carpool" -> return ODProducerType.Carpool
            "self_driving" -> return ODProducerType.Nav
            "public_transit" -> return ODProducerType.Bus
        }
        return ODProducerType.Unknown
    }

    /**
     * Shows only producerType and isNeedPassWayPoi; the callback and ids never appear in logs
     * built from it.
     */
    override fun toString(): String {
        return "{" +
                "producerType:" + producerType.name +
                "_isNeedPassWayPoi:" + isNeedPassWayPoi +
                "}"
    }
}

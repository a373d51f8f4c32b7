/*
 * Sends an "sos_op" event through OmegaSDK that carries passenger, order, business, city and
 * entrance values, and a set of string constants sits alongside. linkedMapOf keeps the keys in the
 * order they are written. The second overload takes the passenger and city values as lambdas, so
 * the caller can defer computing them.
 */
package com.didi.sdk.safety.manager

import com.didi.sdk.safety.SafetyJumper
import com.didichuxing.omega.sdk.init.OmegaSDK

fun traceSafetyOpen(oid: String, bid: Int, channel: String, pid: String, cityID: String) {
    // business_id is read from SafetyJumper.bid each time this function runs.
    val map = linkedMapOf(
            "passanger_id" to pid,
            "order_id" to oid,
            "business_id" to SafetyJumper.bid ,
            "city_id" to cityID,
            "entrance" to channel
                                                                                                                    )

    OmegaSDK.trackEvent("sos_op", map)
}

fun traceSafetyOpen(oid: String, bid: Int, channel: String, pid: () -> String, cityID: () -> String) {
    // pid and cityID are each invoked exactly once, here, while the map is built.
    val map = linkedMapOf(
            "passanger_id" to pid(),
            "order_id" to oid,
            "business_id" to SafetyJumper.bid ,
            "city_id" to cityID(),
            "entrance" to channel
                                                                                       )

    OmegaSDK.trackEvent("sos_op", map)
}

const val SAFETYINTERVENTION_WINDOW = "safetyIntervention_window"
const val NIGHTDELAY_WINDOW = "nightDelay_window"
const val SAFE_GUARD = "safeGuard"
const val WOMENROUTE_CARD = "womenRoute_card"
const val DRIVER_CARD = "driver_card"
const val OTHER = "other"

/*
 * Opens a flight order's detail page when its trip card is tapped, by passing a scheme deep link
 * built from the bound order id to JumpRouter.
 */
package com.didi.es.biz.common.home.v3.trip.ui.flight.provider

import android.view.View

import com.didi.es.biz.common.home.v3.JumpRouter
import com.didi.es.biz.common.home.v3.JumpTarget
import com.didi.es.biz.common.home.v3.trip.model.TripDataFlightBean

internal class FlightOrderClickListener(private val bean: TripDataFlightBean?) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A null bean or order id is interpolated as the text null.
        val detailUrl =
            "didies://flutter/flight?page=flightOrderDetailPage&target=FlutterViewController&is_flutter=1&orderId=${bean?.orderId}"
        JumpRouter.routeJump(
            JumpTarget(
                "scheme",
                mapOf("scheme" to detailUrl)
            )
        )
    }

}

/*
 * Section header card for a travel city, with fixed type 6 and priority 0.
 */
package com.didi.es.biz.common.home.v3.trip.model

class TripDataTravelSecondTitleBean : TripDataEntity {
    override val priority: Int
        get() = 0
    override val type: Int
        get() = 6
    var travelCity: String? = null
}

/*
 * Holds two string constants that are reached through the companion object.
 */
package com.didi.es.biz.common.home.v3.trip.constants

class TripConstants {
    companion object {
        const val itineraryEnKey = "es_esapp_itinerary_en"
        const val itineraryMyOrderKey = "es_esapp_itinerary_myorder_ck"
    }
}

/*
 * Gives great-circle distances in metres between two points, using the haversine formula on a
 * sphere with a 6371 km radius. There is one overload for DoubleGeo and one for LatLng. Both
 * return 0.0 when either point is null.
 */
package com.didi.sdk.walknavigationline.util

import com.didi.common.map.model.LatLng
import com.didi.sdk.walknavigationline.model.DoubleGeo

object DistanceUtil {

    fun distanceBetween(point1: DoubleGeo?, point2: DoubleGeo?): Double {
        if (point1 == null || point2 == null) {
            return 0.0
        }
        val EARTH_RADIUS = 6371.0
        val x2 = point2.lat - point1.lat.toFloat()
        val y2 = point2.lng - point1.lng.toFloat()
        val x1 = point1.lat.toFloat()
        val lat2 = point2.lat.toFloat()
        // a is the haversine term: the squared sine of half the latitude gap, plus the squared
        // sine of half the longitude gap weighted by both latitude cosines.
        val a = Math.sin(rad(x2) / 2) * Math.sin(rad(x2) / 2) + Math.sin(rad(y2) / 2) * Math.sin(rad(y2) / 2) * Math.cos(rad(x1.toDouble())) * Math.cos(rad(lat2.toDouble()))
        val c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))
        val distance = EARTH_RADIUS * c
        return distance * 1000

    }

    fun distanceBetween(point1: LatLng?, point2: LatLng?): Double {
        if (point1 == null || point2 == null) {
            return 0.0
        }
        val EARTH_RADIUS = 6371.0
        val x2 = point2.latitude - point1.latitude
        val y2 = point2.longitude - point1.longitude
        val lat1 = point1.latitude
        val lat2 = point2.latitude
        val a = Math.sin(rad(x2) / 2) * Math.sin(rad(x2) / 2) + Math.sin(rad(y2) / 2) * Math.sin(rad(y2) / 2) * Math.cos(rad(lat1)) * Math.cos(rad(lat2))
        val c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))
        // Example: points one degree of latitude apart on the same meridian give a near 7.615e-5
        // and c near 0.017453 rad, so 6371 × c ≈ 111.19 km, returned as about 111195 m.
        val distance = EARTH_RADIUS * c
        return distance * 1000

    }

    private fun rad(d: Double): Double {
        return d * Math.PI / 180.0
    }

    private fun rad(d: Float): Double = rad(d.toDouble())
}

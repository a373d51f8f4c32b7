/*
 * Holds a trip subtitle, message and a list of (icon, text, show_type) triples. The fields are
 * filled in place from JSON, where missing keys become empty strings or 0.
 */
package com.didi.es.comp.compNewBooking.model

import org.json.JSONObject

data class TripInfo(
    var subTitle: String = "",
    var msg: String = "",
    var tripList: List<Triple<String, String, Int>>? = null
) {


    /**
     * Returns this instance after overwriting its fields, or null for a null obj.
     */
    fun fromJson(obj: JSONObject?): TripInfo? {
        if (obj == null) {
            return null
        }
        subTitle = obj.optString("sub_title")
        msg = obj.optString("msg")
        val tripListArray = obj.optJSONArray("trip_list")
        // Without a trip_list array, tripList keeps its previous value, which is null by default.
        if (tripListArray != null) {
            val length = tripListArray.length()
            tripList = ArrayList<Triple<String, String, Int>>(length)?.apply {
                for (i in 0 until length) {
                    val it = tripListArray.optJSONObject(i)
                    add(Triple(it.optString("icon"), it.optString("text"), it.optInt("show_type")))
                }
            }
        }
        return this
    }
}

package com.didi.es.comp.compNewBooking.model

import org.json.JSONObject

data class RuleInfo(
    var title: String = "",
    var msg: String = "",
    var link_text: String = "",
    var link_url: String = "",
    var is_active: Int = 0,
) {
    fun fromJson(obj: JSONObject?): RuleInfo? {
        if (obj == null) {
            return null
        }
        title = obj.optString("title")
        msg = obj.optString("msg")
        link_text = obj.optString("link_text")
        link_url = obj.optString("link_url")
        link_url = obj.optString("link_url")
        is_active = obj.optInt("is_active")

        return this
    }
}

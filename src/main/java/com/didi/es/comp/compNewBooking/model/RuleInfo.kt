/*
 * Holds a rule's title, message, link and active flag. The fields are filled in place from JSON,
 * where missing keys become empty strings or 0.
 */
package com.didi.es.comp.compNewBooking.model

import org.json.JSONObject

data class RuleInfo(
    var title: String = "",
    var msg: String = "",
    var linkText: String = "",
    var linkUrl: String = "",
    var is_active: Int = 0,
) {
    /**
     * Overwrites the fields and returns this same instance. A null obj returns null and leaves the
     * fields untouched.
     */
    fun fromJson(obj: JSONObject?): RuleInfo? {
        if (obj == null) {
            return null
        }
        title = obj.optString("title")
        msg = obj.optString("msg")
        linkText = obj.optString("link_text")
        linkUrl = obj.optString("link_url")
        linkUrl = obj.optString("link_url")
        is_active = obj.optInt("is_active")

        return this
    }
}

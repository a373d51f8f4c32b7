/*
 * Holds one right entry with text, icon, links and an active flag. parseJson fills it in place
 * from JSON and returns the same instance, so RightInfoList can construct and parse an entry in
 * one expression.
 */
package com.didi.es.comp.compNewBooking.model

import org.json.JSONObject

data class RightInfo(var title: String = "",
                          var msg: String = "",
                          var icon: String = "",
                          var url: String = "",
                          var linkText: String = "",
                          var linkUrl: String = "",
                          var isActive: Int = 0) {

    /**
     * 从JSON中解析
     *[jsonObject]  json对象
     */
    fun parseJson(jsonObject: JSONObject): RightInfo {
        // jsonObject must be non-null. Each key is read with an opt call, so a missing key yields
        // "" for the strings.
        title = jsonObject.optString("title")
        msg = jsonObject.optString("msg")
        icon = jsonObject.optString("icon")
        url = jsonObject.optString("url")
        linkText = jsonObject.optString("link_text")
        linkUrl = jsonObject.optString("link_url")
        // A missing or non-numeric is_active becomes 0.
        isActive = jsonObject.optInt("is_active")
        return this
    }

    override fun toString(): String {
        return "RightInfo(title=$title, msg=$msg, icon=$icon, url=$url, link_text=$linkText, " +
                "link_url=$linkUrl, is_active=$isActive)"
    }
}

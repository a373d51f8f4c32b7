/*
 * Display style for payment text, filled either from the constructor defaults or by parse from an
 * org.json object.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.model

import org.json.JSONObject

data class PayInfoStyle(
        var content: String = "",
        var font_color: String = "#FFFFFF",
        var highlight_font_color: String?= null,
        var background_color: String = "#0E0E0E",
        var border_color: String = "#0E0E0E",
        var background_transparency: String = "1") {

    /**
     * Overwrites every field in place and returns this; optString yields an empty string for an
     * absent key, so a missing key replaces the default colour or transparency.
     */
    fun parse(data: JSONObject): PayInfoStyle {
        content = data.optString("content")
        font_color = data.optString("font_color")
        highlight_font_color = data.optString("highlight_font_color")
        background_color = data.optString("background_color")
        border_color = data.optString("border_color")
        background_transparency = data.optString("background_transparency")
        return this
    }
}

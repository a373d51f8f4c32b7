/*
 * Title marker with icon, text, link and colors, mapped by Gson from snake_case JSON keys.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.model

import com.google.gson.annotations.SerializedName

/**
 * String fields default to empty rather than null, and bg_colors defaults to an empty mutable
 * list.
 */
data class TitleMarker(
    @SerializedName("icon")
    val icon: String? = "",
    @SerializedName("text")
    val text: String? = "",
    @SerializedName("link_url")
    val linkUrl: String? = "",
    @SerializedName("text_color")
    val textColor: String? = "",
    @SerializedName("border_color")
    val borderColor: String? = "",
    @SerializedName("bg_color")
    val bgColor: String? = "",
    @SerializedName("bg_colors")
    val bgColors: MutableList<String> = mutableListOf(),
)

/*
 * Subtitle text with its font, background and border colors, mapped from snake_case JSON keys.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.model

import com.google.gson.annotations.SerializedName

/**
 * Each field is a nullable var that defaults to null.
 */
data class SubTitleInfo(
    @SerializedName("content")
    var content: String? = null,//文案
    @SerializedName("font_color")
    var fontColor: String? = null,//字体颜色
    @SerializedName("background_color")
    var backgroundColor: String? = null,//背景色
    @SerializedName("border_color")
    var borderColor: String? = null,//边框色
)

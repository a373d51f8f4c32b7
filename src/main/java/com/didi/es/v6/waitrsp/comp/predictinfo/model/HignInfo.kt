/*
 * Holds one Gson-decoded JSON object of corner badge styling, a content link, bar icon and text,
 * pass and total times, and a refresh flag with its text.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.model

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also emits a no-argument constructor, so Gson can
 * build the object and any absent key keeps 0 or null.
 */
data class HignInfo(
    @SerializedName("status")val status: Int = 0,
    @SerializedName("corner_icon")val cornerIcon: String? = null,
    @SerializedName("corner_content")val cornerContent: String? = null,
    @SerializedName("corner_font_color")val cornerFontColor: String? = null,
    @SerializedName("corner_start_color")val cornerStartColor: String? = null,
    @SerializedName("corner_end_color")val cornerEndColor: String? = null,
    @SerializedName("content_link")val contentLink: String? = null,
    @SerializedName("bar_icon")val barIcon: String? = null,
    @SerializedName("bar_icon_txt")val barIconTxt: String? = null,
    @SerializedName("pass_time")val passTime : Int = 0,
    @SerializedName("total_time") val totalTime : Int = 0 ,
    @SerializedName("refresh")val refresh : Int = 0,
    @SerializedName("refresh_text")val refreshText: String? = null,
) {

}

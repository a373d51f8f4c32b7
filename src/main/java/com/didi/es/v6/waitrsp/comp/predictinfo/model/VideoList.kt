/*
 * One video entry mapped from the JSON keys video, video_duration and resname.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.model

import com.google.gson.annotations.SerializedName

/**
 * An absent duration defaults to 0.
 */
data class VideoList(
    @SerializedName("video")
    val video: String? = null,
    @SerializedName("video_duration")
    val videoDuration: Int = 0,
    @SerializedName("resname")
    val resname: String? = null
)

package com.didi.es.v6.waitrsp.comp.predictinfo.model

import com.google.gson.annotations.SerializedName

/**
 * 分段模型
 */
data class Segment(
    @SerializedName("main_title1") val mainTitle1: String? = null,
    @SerializedName("sub_title1") val subTitle1: String? = null,
    @SerializedName("time_range") val timeRange: String = "",
    @SerializedName("count_time") val countTime: Int = -1,
    @SerializedName("count_type") val countType: Int = 0,
    @SerializedName("segment_duration") val segmentDuration: Int = 0
)

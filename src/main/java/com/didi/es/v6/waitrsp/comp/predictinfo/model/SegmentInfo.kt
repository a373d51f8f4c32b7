/*
 * Gson-parsed segment data, where each snake_case JSON key maps to a field by its SerializedName.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a missing segment_show_type leaves 0, which the note marks as
 * hidden.
 */
data class SegmentInfo(
    @SerializedName("icon_car")
    val iconCar: String? = null,
    @SerializedName("segment_show_type")
    var segmentShowType: Int = 0, // 0不显示，1：显示地图上方，2：显示地图内
    @SerializedName("start_time")
    val startTime: Long? = null,
    @SerializedName("cur_time")
    val curTime: Long? = null,
    /**
     * bubble_info：左右滑动btn上气泡
     * start_text：左侧文案
     * end_text：右侧文案
     *
     */
    @SerializedName("bubble_info")
    val bubbleInfo: BubbleInfo? = null,
    @SerializedName("segment_list")
    val segmentList: MutableList<Segment>? = null
)

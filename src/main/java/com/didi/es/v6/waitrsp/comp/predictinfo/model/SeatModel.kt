package com.didi.es.v6.waitrsp.comp.predictinfo.model

import com.google.gson.annotations.SerializedName

/**
 * 座位模型
 */
data class SeatModel(
    var text: String? = "",
    var num: Int = 0,
    @SerializedName("is_selected")
    var isSelected: Int
)

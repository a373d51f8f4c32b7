package com.didi.es.v6.waitrsp.comp.predictinfo.model

import com.google.gson.annotations.SerializedName

/**
 * 队列信息列表项模型
 */
data class QueueInfoList(
    @SerializedName("left") val left: String? = null,
    @SerializedName("background_color") val backgroundColor: String? = null,
    @SerializedName("group_key") val groupKey: String? = null,
    @SerializedName("right_list") val rightList: List<QueueRightItem>? = null
)

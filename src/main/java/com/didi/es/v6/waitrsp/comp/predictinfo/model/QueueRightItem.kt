package com.didi.es.v6.waitrsp.comp.predictinfo.model

import com.google.gson.annotations.SerializedName

/**
 * 队列信息右侧项模型
 */
class QueueRightItem(
    @SerializedName("type") val type: Int = 0,
    @SerializedName("title") val title: String = "",
    @SerializedName("left_icon") val left_icon: String? = null,
    @SerializedName("font_color") val font_color: String? = null,
    @SerializedName("pre_title_text") val preTitleText: String? = ""
)

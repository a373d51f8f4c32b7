package com.didi.es.v6.waitrsp.comp.predictinfo.model

import com.google.gson.annotations.SerializedName

/**
 * 权益包单项模型
 */
data class PrivilegeInfo(
    @SerializedName("title") val title: String? = null,
    @SerializedName("msg") val msg: String? = null,
    @SerializedName("link_url") val linkUrl: String? = null,
    @SerializedName("tag_start_bg") val tagStartBg: String? = null,
    @SerializedName("tag_end_bg") val tagEndBg: String? = null,
    @SerializedName("tag_desc_text") val tagDescText: String? = null,
    @SerializedName("tag_text_color") val tagTextColor: String? = null,
    @SerializedName("array_icon") val arrayIcon: String? = null,
    @SerializedName("bg_start_color") val bgStartColor: String? = null, // 背景渐变开始颜色
    @SerializedName("bg_end_color") val bgEndColor: String? = null      // 背景渐变结束颜色
)

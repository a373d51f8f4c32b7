package com.didi.es.v6.waitrsp.comp.predictinfo.model

import com.google.gson.annotations.SerializedName

/**
 *desc   : 不广播
 */
data class BubbleInfo(
        @SerializedName("bubble_show_text") val bubbleShowText: String? = null,
        @SerializedName("no_broadcast_text") val noBroadcastText: String? = null,
        @SerializedName("no_broadcast_tip") val noBroadcastTip: String? = null
)

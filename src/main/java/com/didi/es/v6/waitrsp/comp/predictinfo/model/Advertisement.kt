package com.didi.es.v6.waitrsp.comp.predictinfo.model

import com.google.gson.annotations.SerializedName

/**
 *desc   : 广播内容
 */
data class Advertisement(
        @SerializedName("running_text") val runningText: String? = null,
        @SerializedName("finish_text") val finishText: String? = null,
        @SerializedName("list") val videoList: List<VideoList>? = null
)

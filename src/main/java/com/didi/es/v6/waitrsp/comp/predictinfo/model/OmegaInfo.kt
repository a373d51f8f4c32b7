/*
 * Gson model of an activity ID and its status, both nullable and null by default.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.model

import com.google.gson.annotations.SerializedName

data class OmegaInfo(
        // 活动ID
        @SerializedName("act_id")
        val actId: String? = null,
        // 状态
        @SerializedName("status")
        val status: String? = null
)

/*
 * Gson-mapped record of start and current times, a list of PredictManagerInfo steps and a refresh
 * flag.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.model

import com.google.gson.annotations.SerializedName

data class HoldInfo(
    @SerializedName("start_time") val startTime: Long = 0,
    @SerializedName("cur_time")var curTime: Long = 0,
    @SerializedName("step_structs")val stepStructs: MutableList<PredictManagerInfo>? = null,
    @SerializedName("is_refresh")val isRefresh: Int = 0
)

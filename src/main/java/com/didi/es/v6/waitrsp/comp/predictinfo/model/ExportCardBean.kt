/*
 * Gson model of a card: an optional title, a refresh flag defaulting to true, and a list of guide
 * entries.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.model

import com.google.gson.annotations.SerializedName

data class ExportCardBean(
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("refresh_guide_list")
        val refresh: Boolean = true,
        @SerializedName("guide_list")
        val exportList: MutableList<ExportInfoBean>? = null
)

/*
 * Describes one car group read from JSON: a type, a tag, titles and a nullable list of
 * QueueInfoList entries, each defaulting to 0 or null.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.model

import com.google.gson.annotations.SerializedName

data class CarList(
        @SerializedName("type")
        val type: Int = 0,
        @SerializedName("tag")
        val tag: String? = null,
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("inner_title")
        val innerTitle: String? = null,
        @SerializedName("list")
        val list: List<QueueInfoList>? = null
)

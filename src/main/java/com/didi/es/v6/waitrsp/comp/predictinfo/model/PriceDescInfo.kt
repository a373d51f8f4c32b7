/*
 * Holds one price description, read by Gson from the left_icon and content keys, both nullable.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.model

import com.google.gson.annotations.SerializedName

data class PriceDescInfo (
    @SerializedName("left_icon")
    var leftIcon: String? = null,
    @SerializedName("content")
    var content: String? = null
)

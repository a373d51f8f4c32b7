/*
 * Gson wrapper holding optional cancel information read from the cancel_info key.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.model

import com.google.gson.annotations.SerializedName

data class PreCancelModel(
        @SerializedName("cancel_info")
        val cancelInfo: CancelInfo? = null
)

/*
 * Gson model of an operation button with target, text, icon and origin id, each nullable but
 * defaulting to an empty string.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.model

import com.google.gson.annotations.SerializedName

data class OperationButton(
        @SerializedName("op_target")
        val opTarget: String? = "",
        @SerializedName("button_text")
        val buttonText: String? = "",
        @SerializedName("button_icon")
        val buttonIcon: String? = "",
        @SerializedName("origin_oid")
        val originOid: String? = ""
)

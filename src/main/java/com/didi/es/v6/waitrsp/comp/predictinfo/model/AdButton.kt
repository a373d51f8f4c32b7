/*
 * Gson model for a banner button. Under Gson's default handling, actionParam typed Any becomes a
 * map, list, string, number or boolean, following the JSON.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.model

import com.google.gson.annotations.SerializedName

data class AdButton(
        @SerializedName("icon") var icon: String? = null,
        @SerializedName("action") var action: String? = null,
        @SerializedName("action_type") var actionType: String? = null,
        @SerializedName("action_param") var actionParam: Any? = null
)

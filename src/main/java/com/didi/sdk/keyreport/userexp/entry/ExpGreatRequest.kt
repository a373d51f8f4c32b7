/*
 * Request body for the great action, with fields Gson writes under their snake_case keys.
 */
package com.didi.sdk.keyreport.userexp.entry

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ExpGreatRequest(
    @SerializedName("biz_type")
    var biz_type: Int = 0,
    @SerializedName("relate_type")
    var relate_type: Int = 0,
    @SerializedName("uid")
    var uid: Long = 0,
    @SerializedName("entry_id") var entry_id: String? = ""
) : Serializable

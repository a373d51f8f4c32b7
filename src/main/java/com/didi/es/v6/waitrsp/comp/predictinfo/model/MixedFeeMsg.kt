/*
 * Gson maps fee_msg and sub_fee_msg into two mutable strings defaulting to empty.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.model

import com.google.gson.annotations.SerializedName

data class MixedFeeMsg(
    @SerializedName("fee_msg")
    var feeMsg: String = "",
    @SerializedName("sub_fee_msg")
    var subFeeMsg: String = "")

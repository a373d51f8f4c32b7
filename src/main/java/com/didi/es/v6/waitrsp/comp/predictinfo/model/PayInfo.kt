/*
 * Gson model of a payment entry whose nested payment_info object becomes a PayInfoStyle.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.model

import com.google.gson.annotations.SerializedName

data class PayInfo(
        @SerializedName("payment_id")
        var payment_id: String = "",
        @SerializedName("business_const_set")
        var business_const_set: String = "0",
        @SerializedName("payment_info")
        var style: PayInfoStyle? = null
)

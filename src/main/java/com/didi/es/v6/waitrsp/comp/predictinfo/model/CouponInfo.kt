/*
 * Carries a coupon's title, content, amount text and tips as nullable strings bound to the
 * matching JSON keys.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.model

import com.google.gson.annotations.SerializedName

data class CouponInfo(
        @SerializedName("title") val title: String? = null,
        @SerializedName("content") val content: String? = null,
        @SerializedName("amount_text") val amountText: String? = null,
        @SerializedName("tips") val tips: String? = null
)

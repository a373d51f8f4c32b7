/*
 * Gson model of a price estimate: its ids, a fee detail link and its product items.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.model

import com.google.gson.annotations.SerializedName

data class ExportEstimateInfoBean(

        @SerializedName("refresh")
        val refresh: Boolean, // true 自动刷新 ，false 手动刷新
        @SerializedName("estimate_id")
        var estimateId: String? = null,
        @SerializedName("estimate_trace_id")
        var estimateTraceId: String? = null,
        @SerializedName("fee_detail_url")
        var feeDetailUrl: String? = null,
        @SerializedName("product_list")
        var productList: MutableList<ExportAnycarItemData>? = null
) {
}

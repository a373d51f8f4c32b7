/*
 * Models one product option parsed from JSON. Only introMsg is a constructor property, so the data
 * class's generated copy and componentN cover it alone, and copy leaves every body field at its
 * default. equals and hashCode are overridden to compare only businessId, comboType, levelType and
 * requireLevel. As a result, items that differ in price or in selection count as equal in sets and
 * map keys. clone makes a shallow copy through Object.clone, so lists and omegaInfo stay shared.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.model

import com.google.gson.annotations.SerializedName

data class ExportAnycarItemData(
        @SerializedName("business_name")
        var introMsg: String? = null
): Cloneable {
    @SerializedName("business_id")
    var businessId: Int = 0
    @SerializedName("estimate_id")
    var estimateId: String? = null
    @SerializedName("disabled")
    var disabled: Int = 0
    @SerializedName("etp_str")
    var etaLabel: String? = null
    @SerializedName("price")
    var feeAmount: Double = 0f.toDouble()
    @SerializedName("price_desc")
    var feeMsg: String? = null
    @SerializedName("level_type")
    var levelType: Int = 0
    @SerializedName("require_level")
    var requireLevel: Int = 0
    @SerializedName("combo_type")
    var comboType: Int = 0
    @SerializedName("disabled_text")
    var disabledText: String? = null
    @SerializedName("is_recommend")
    var isRecommend: Int = 0
    @SerializedName("is_selected")
    var isSelected: Int = 0
    @SerializedName("seat_nums")
    var seatList: List<SeatModel>? = null
    @SerializedName("seat_num_text")
    var seatTitle: String? = null
    @SerializedName("sub_title_list")
    var subTitleInfoList: List<SubTitleInfo>? = null
    @SerializedName("mixed_fee_msg")
    var mixedFeeMsg: MixedFeeMsg? = null
    @SerializedName("user_pay_info")
    var payInfo: PayInfo? = null

    var selectedSeatValue: Int = 0

    @SerializedName("price_info_desc_list")
    var priceDescInfoList: List<PriceDescInfo>? = null
    @SerializedName("product_category")
    var productCategory: String? = null

    /**
     * Starts as an empty mutable map rather than null.
     */
    @SerializedName("omega_info")
    var omegaInfo: MutableMap<String, Any> = mutableMapOf()

    /**
     * The hash uses businessId, comboType, levelType and requireLevel, the fields that equals compares.
     */
    override fun hashCode(): Int {
        // Example: businessId 1, comboType 0, levelType 2 and requireLevel 3 gives
        // ((31+0)*31+2)*31+3 = 29856. Large inputs wrap silently on Int overflow.
        return ((businessId * 31 + comboType) * 31 + levelType) * 31 + requireLevel
    }

    override fun toString(): String {
        // Shows only introMsg, replacing the generated form.
        return "ExportAnycarItemData(introMsg=$introMsg)"
    }

    fun isSelected(): Boolean {
        // Any value but 1, such as 0 or 2, reads as not selected.
        return isSelected == 1
    }

    override fun equals(other: Any?): Boolean {
        // Null or any other type gives false, and introMsg is never compared.
        return if (other is ExportAnycarItemData) {
            this.businessId == other.businessId
                    && this.comboType == other.comboType
                    && this.levelType == other.levelType
                    && this.requireLevel == other.requireLevel
        } else false
    }

    public override fun clone(): Any {
        // The override makes clone public and returns Any, so callers must cast the result.
        return super.clone()
    }

}

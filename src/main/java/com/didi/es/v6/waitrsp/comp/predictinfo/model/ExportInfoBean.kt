/*
 * Gson model for one guide entry, placed on the waiting card or the trip card according to
 * guidePos. Besides display texts, it carries the button state, texts for a confirmation pop-up,
 * corner badge styling, member level info, an optional nested estimate and tracking data.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.model

import com.google.gson.annotations.SerializedName

/**
 * Only guidePos sits in the constructor, so equals, hashCode, copy and toString look at it alone
 * and ignore every body property. Because it has a default, a no-arg constructor exists, which
 * lets Gson run the property initializers below.
 */
data class ExportInfoBean @JvmOverloads constructor(

        @SerializedName("guide_pos")
        val guidePos: Int = 0 //  0：等待中卡片，1：行程卡片
) {
    @SerializedName("link_url")
    var linkUrl: String? = null

    @SerializedName("left_title")
    var leftTitle: String? = null

    @SerializedName("right_title")
    var rightTitle: String? = null

    @SerializedName("sub_title")
    var subTitle: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("button_disabled")
    var buttonDisabled: Boolean = false

    @SerializedName("button_status")
    var buttonStatus: Int = 0

    @SerializedName("button_text")
    var buttonText: String? = null

    @SerializedName("remain_times_text")
    var remainTimesText: String? = null

    @SerializedName("tag_content")
    var tagContent: String? = null

    @SerializedName("price_text")
    var priceText: String? = null

    @SerializedName("distance_text")
    var distanceText: String? = null

    @SerializedName("member_level_icon")
    var memberLevelIcon: String? = null

    @SerializedName("member_level_name")
    var memberLevelName: String? = null

    @SerializedName("member_font_color")
    var memberFontColor: String? = null

    @SerializedName("content_link")
    var contentLink: String? = null

    /**
     * These are the texts of a pop-up dialog: the cancel key fills the left button and the confirm
     * key fills the right one.
     */
    @SerializedName("pop_title")
    var dialogTitle: String? = null

    @SerializedName("pop_sub_title")
    var dialogSubTitle: String? = null

    @SerializedName("cannel_button_text")
    var leftButtonText: String? = null

    @SerializedName("confirm_button_text")
    var rightButtonText: String? = null

    @SerializedName("more_button_text")
    var moreButtonText: String? = null

    @SerializedName("tip_list")
    var tip: MutableList<Int>? = null

    @SerializedName("content")
    var ruleList: MutableList<String>? = null

    @SerializedName("select_priv_ids")
    var selectPrivIds: String? = null

    @SerializedName("max_distance")
    var maxDistance = 0f

    @SerializedName("corner_icon")
    var cornerIcon: String? = null

    @SerializedName("corner_content")
    var cornerContent: String? = null

    @SerializedName("corner_font_color")
    var cornerFontColor: String? = null

    @SerializedName("corner_start_color")
    var cornerStartColor: String? = null

    @SerializedName("corner_end_color")
    var cornerEndColor: String? = null

    @SerializedName("estimate_info")
    var estimateInfo: ExportEstimateInfoBean? = null

    @SerializedName("estimate_trace_id")
    var estimateTraceId: String? = null

    /**
     * Starts as an empty map, which is kept when the key is absent; an explicit JSON null still
     * sets it to null, so callers must handle both cases.
     */
    @SerializedName("omega_info")
    var omegaInfo: Map<String, Any>? = mutableMapOf()
}

/*
 * Holds one server JSON payload for the waiting screen, read by Gson, which maps each
 * SerializedName key onto a property and builds the nested models and lists from their objects and
 * arrays. Every constructor parameter has a default, so Kotlin adds a no-arg constructor; Gson
 * calls it, and keys absent from the JSON keep those defaults rather than zero or null.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.model

import com.google.gson.annotations.SerializedName

/**
 * The var properties (mainTitle1, subTitle1, countTime, countType, currStepIndex) can be changed
 * after parsing, while the rest stay fixed. The key "booking_info" fills progressInfo, not a
 * property with a matching name. currStepIndex is transient, so Gson never reads or writes it and
 * it stays -1 until set. An explicit JSON null for restart_timer leaves restartTimer null instead
 * of 0.
 */
data class PredictManagerInfo(
    @SerializedName("show_type")
    val showType: Int = 0,
    @SerializedName("main_title1")
    var mainTitle1: String? = null,
    @SerializedName("main_title2")
    val mainTitle2: String? = null,
    @SerializedName("sub_title1")
    var subTitle1: String? = null,
    @SerializedName("sub_title2")
    val subTitle2: String? = null,
    @SerializedName("count_time")
    var countTime: Int = -2,
    @SerializedName("count_type")
    var countType: Int = 0,
    @SerializedName("cancel_button_text")
    val cancelButtonText: String? = null,
    @SerializedName("hide_cancel_button")
    val hideCancelButton: Boolean = false,
    @SerializedName("icon_url")
    val iconUrl: String? = null,
    @SerializedName("icon_car")
    val iconCar: String? = null,
    @SerializedName("icon_flag") val iconFlag: String? = null,
    @SerializedName("background") val background: String? = null,


    @SerializedName("hold_info") val holdInfo: HoldInfo? = null,
    @SerializedName("continuous_animations") val continuousAnimations: HoldInfo? = null,
    @SerializedName("booking_info") val progressInfo: List<String>? = null,
    @SerializedName("car_list") val carList: List<CarList>? = null,


    @SerializedName("font_color") val fontColor: String? = null,
    @SerializedName("bg_color") val bgColor: String? = null,
    @SerializedName("ads_total_time") val adsTotalTime: Int = 0,


    @SerializedName("like_wait_reward") val likeWaitReward: LikeWaitReward? = null,
    @SerializedName("ad_banner") val adBanner: AdBanner? = null,
    @SerializedName("advertisement") val advertisement: Advertisement? = null,
    @SerializedName("segment_info") val segmentInfo: SegmentInfo? = null,
    @SerializedName("sub_title_marker") val subTitleMarker: TitleMarker? = null,
    @SerializedName("title_marker") val titleMarker: TitleMarker? = null,
    @SerializedName("operation_buttons") val operationButtons: List<OperationButton>? = null,

    @SerializedName("high_info") val highInfo: HignInfo? = null,
    @SerializedName("interest_list") val interestList: List<QueueInfoList>? = null,

    // 进度行走中：当前播放位置
    @Transient
    var currStepIndex: Int = -1,
    @SerializedName("main_anycar")
    val mainAnycar: CarList? = null,
    //倒计时间隔时长
    @SerializedName("restart_timer")
    val restartTimer: Int? = 0
)

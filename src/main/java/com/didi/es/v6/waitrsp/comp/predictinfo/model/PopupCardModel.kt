/*
 * Gson model of a popup card: a numeric show type defaulting to 0, plus titles, background image
 * URL, button text and an optional coupon, all null by default.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.model

import com.google.gson.annotations.SerializedName

data class PopupCardModel(
    // 弹窗类型
    @SerializedName("show_type")
    val showType: Int = 0,
    // 主标题
    @SerializedName("main_title")
    val mainTitle: String? = null,
    // 副标题
    @SerializedName("sub_title")
    val subTitle: String? = null,
    // 背景图的url地址
    @SerializedName("background_url")
    val backgroundUrl: String? = null,
    // 按钮文字
    @SerializedName("button_text")
    val buttonText: String? = null,
    // 优惠券信息
    @SerializedName("coupon_info")
    val couponInfo: CouponInfo? = null
)

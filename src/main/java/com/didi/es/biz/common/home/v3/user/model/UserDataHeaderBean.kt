/*
 * Header entity filled from JSON, where SerializedName maps snake_case keys such as avatar_url
 * onto camelCase fields; it reports the header type and priority.
 */
package com.didi.es.biz.common.home.v3.user.model

import com.didi.es.travel.core.order.response.BonusInfo
import com.google.gson.annotations.SerializedName

/**
 * Description : 用户信息页面头部展示信息
 */
class UserDataHeaderBean : UserDataEntity {


    /**
     * Fields without SerializedName, such as nickname, cash and backgroundUrl, bind to JSON keys
     * equal to their names.
     */
    var nickname: String? = null
    @SerializedName("avatar_url")
    var avatarUrl: String? = null
    @SerializedName("company_name")
    var companyName: String? = null
    var cash: String? = null
    @SerializedName("is_admin")
    var isAdmin: Int? = null
    @SerializedName("admin_url")
    var adminUrl: String? = null
    @SerializedName("total_limit")
    var totalLimit: String? = null
    @SerializedName("left_limit")
    var leftLimit: String? = null //余额

    var backgroundUrl: String? = null
        set(value) {
            field = value
        }

    @SerializedName("bonus_info")
    var bonusInfo: BonusInfo? = null

    /**
     * Starts at 0 rather than null.
     */
    var backgroundResource: Int?=0

    override val type: Int
        get() = UserDataBean.TYPE_HEADER

    override val priority: Int
        get() = UserDataBean.PRIORITY_HEADER
}

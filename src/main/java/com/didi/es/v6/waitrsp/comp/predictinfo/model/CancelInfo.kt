/*
 * Holds the texts, images, countdown values, action settings and optional PrivilegeInfo list for a
 * cancel prompt. Gson fills it from snake_case JSON keys given by @SerializedName, and every
 * property has a default.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.model

import com.google.gson.annotations.SerializedName

data class CancelInfo(
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("sub_title")
        var subTitle: String? = null,
        @SerializedName("cancel_button_title")
        var cancelBtnText: String? = null,
        @SerializedName("confirm_button_title")
        var confirmBtnText: String? = null,
        @SerializedName("bg_icon")
        val bgIcon: String? = null,
        @SerializedName("head_img")
        val headImg: String? = null,
        @SerializedName("count_time")
        val countTime: Int = 0,
        @SerializedName("count_type")
        val countType: Int = 0,
        @SerializedName("cancel_action_type")
        val cancelActionType: Int = 0,
        @SerializedName("toast_msg")
        val toastMsg: String? = null,
        @SerializedName("is_special_rate")
        val isSpecialRate: Int = 0,
        @SerializedName("privilege")
        val privilege: List<PrivilegeInfo>? = null
) {

    /**
     * Builds an instance from the four texts alone by calling the all-default primary constructor
     * and then assigning those fields. Those four properties are declared var so these assignments
     * can happen.
     */
    constructor(
            title: String,
            subTitle: String,
            cancelBtnText: String,
            confirmBtnText: String
    ) : this() {
        this.title = title
        this.subTitle = subTitle
        this.cancelBtnText = cancelBtnText
        this.confirmBtnText = confirmBtnText
    }
}

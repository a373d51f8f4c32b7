/*
 * Holds booking assignment data and fills it in place from a JSON object. parseJson overwrites the
 * title, loading flag, trip info, cancel info, icon, countdown and no-reply info, then returns the
 * same instance. rightInfo and ruleInfo are never set by parseJson, so they keep whatever was
 * assigned elsewhere.
 */
package com.didi.es.comp.compNewBooking.model

import org.json.JSONObject

data class BookingAssignInfoV2(
        var title: String = "",
        var isLoading: Int = 0,
        var tripInfo: TripInfo? = null,
        var cancelInfo: Pair<String, String>? = null,
        var icon: String = "",
        var countdown: Int = 0,
        var noReplyInfo: Triple<String, String, String>? = null,
        var rightInfo: RightInfoList? = null,
        var ruleInfo: RuleInfo? = null
) {
    /**
     * 从JSON中解析
     *[jsonObject]  json对象
     */
    fun parseJson(jsonObject: JSONObject?): BookingAssignInfoV2 {
        // With a null jsonObject, every field keeps its previous value and the method still
        // returns this.
        jsonObject?.let {
            // optString gives "" and optInt gives 0 for missing keys, so absent fields reset to
            // those values instead of throwing.
            title = it.optString("title")
            isLoading = it.optInt("is_loading")
            // A fresh TripInfo is built on every call, even when trip_info is missing. In that
            // case optJSONObject passes null.
            tripInfo = TripInfo().fromJson(it.optJSONObject("trip_info"))
            // cancelInfo is replaced only when cancel_info is an object; otherwise the old pair
            // stays. For example, {"cancel_info":{"button_text":"Cancel"}} gives Pair("Cancel",
            // "").
            it.optJSONObject("cancel_info")?.let { cancelJson ->
                cancelInfo = Pair(
                        cancelJson.optString("button_text"),
                        cancelJson.optString("url"))
            }
            icon = it.optString("icon")
            countdown = it.optInt("countdown")
            // noReplyInfo is always rebuilt from top-level keys and reads the same title key as
            // the title field. If none of these keys are present, it becomes Triple("", "", "").
            noReplyInfo = Triple(
                    it.optString("title"),
                    it.optString("sub_title"),
                    it.optString("button_text"))

        }
        return this
    }


    override fun toString(): String {
        return "BookingAssignInfoV2(title=$title, is_loading=$isLoading, trip_info=$tripInfo, " +
                "cancel_info=$cancelInfo, icon=$icon, countdown=$countdown, no_reply_info=$noReplyInfo, " +
                "right_info=$rightInfo, rule_info=$ruleInfo)"
    }


}

/*
 * Pairs a title with a list of RightInfo entries and fills itself in place, either from a JSON
 * object or from EOrderInfoModel.RightInfos. Both parsers return this when given input and null
 * when given null.
 */
package com.didi.es.comp.compNewBooking.model

import com.didi.es.travel.core.order.response.EOrderInfoModel
import org.json.JSONObject

data class RightInfoList(var title: String = "",
                              var rightList: List<RightInfo>? = null
) {
    /**
     * 从JSON中解析
     *[jsonObject]  json对象
     */
    fun parseJson(jsonObject: JSONObject?): RightInfoList? {
        // rightList is replaced only when rights_list is an array; otherwise the earlier list,
        // null by default, is kept.
        jsonObject?.let { json ->
            title = json.optString("title")
            json.optJSONArray("rights_list")?.let { jsonArray ->
                rightList = (0 until jsonArray.length()).map {
                    RightInfo().parseJson(jsonArray.optJSONObject(it))
                }
            }
            return this
        }
        return null
    }

    /**
     * 从RightInfos中解析
     *[rightInfos]  rightInfos对象
     */
    fun parseInfos(rightInfos: EOrderInfoModel.RightInfos?): RightInfoList? {
        // Inside let, the parameter shadows the argument as a non-null value, so its fields are
        // read without safe calls.
        rightInfos?.let { rightInfos ->
            title = rightInfos.title
            rightInfos.rightList?.let {
                // Each source item is copied field by field into a new RightInfo, so this list
                // holds its own objects rather than the order model's.
                rightList = it.map {
                    // Results go into an ArrayList presized to
                    // the source list's size.
                    RightInfo(it.title, it.msg, it.icon, it.url, it.linkText, it.linkUrl, it.isActive)
                }.toCollection(ArrayList(rightInfos.rightList.size))
            }
            return this
        }
        return null
    }

    override fun toString(): String {
        return "RightInfoList(title=$title, right_list=$rightList)"
    }


}

package com.didi.sdk.keyreport.userexp.entry

import java.io.Serializable

/**
 * <p>弹幕评论列表类型 </p>
 *
 */
data class ExpCommentConfigItem(
        var type: String? = "",
        var typeText: String? = "",
        var icon: String? = "",
        val items: ArrayList<ExpCommentConfigItemEntry>? = null

) : Serializable {
}

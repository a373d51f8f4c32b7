package com.didi.sdk.keyreport.userexp.entry

import java.io.Serializable

/**
 * <p>弹幕评论列表子类型 </p>
 *
 */
data class ExpCommentConfigItemEntry(
        val eventType: String? = "",
        val values: ArrayList<String>? = null

) : Serializable {
}

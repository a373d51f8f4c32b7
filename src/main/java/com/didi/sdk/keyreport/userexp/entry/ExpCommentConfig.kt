package com.didi.sdk.keyreport.userexp.entry

import java.io.Serializable

/**
 * <p>评论配置数据 </p>
 *
 */
data class ExpCommentConfig(
        var data: ArrayList<ExpCommentConfigItem>? = null,
        var status: Int,
        val message: String? = ""
) : Serializable {
}

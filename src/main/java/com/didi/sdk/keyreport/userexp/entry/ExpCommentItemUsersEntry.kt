package com.didi.sdk.keyreport.userexp.entry

import java.io.Serializable

/**
 * <p>评论Item </p>
 *
 */
data class ExpCommentItemUsersEntry(
        // 用户id
        val uid: Long,
        // 名称
        val nickName: String? = "",
        // 头像
        var avatarUrl: String? = "",
        // 用户身份标识
        val authorLabel: Int,
        // 创建时间
        val createTime: Long
) : Serializable {
}

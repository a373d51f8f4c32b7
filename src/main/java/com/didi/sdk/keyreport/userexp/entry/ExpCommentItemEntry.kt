package com.didi.sdk.keyreport.userexp.entry

import java.io.Serializable

/**
 * <p>评论Item </p>
 *
 */
data class ExpCommentItemEntry(
        // 最后一条评论ID
        val lastCommentId: Int,
        // 评论数
        var commentNum: Int,
        // 状态
        var type: Int,
        // 用户信息集合
        var users: ArrayList<ExpCommentItemUsersEntry>? = null,
        // 文案数据
        val contentText: String? = "",
        val timeString: String? = "",
        // 点赞数
        var likeCount: Int,
        // 是否点赞
        var hasLike: Boolean
) : Serializable {
}

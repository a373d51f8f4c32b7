package com.didi.sdk.keyreport.userexp.entry

import java.io.Serializable

/**
 * <p>数据点上的评论数据集合 </p>
 *
 */
data class ExpCommentEntry(
        // 评论列表
        var comments: ArrayList<ExpCommentItemEntry>? = null,
        // 评论数量
        var commentNum: Int = -1,
        // 评论id
        val id: Int,
        // bizType
        val bizType: Int,
        // 弹幕数据
        val barrage: List<BarrageData>? = null,
        // 在线用户数
        val onlineUserNum: Int
) : Serializable {
}

/*
 * Request body for posting a comment, serialized by Gson under snake_case keys.
 */
package com.didi.sdk.keyreport.userexp.entry

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every field has a default, so ExpPostCommentRequest() gives zero ids and empty text.
 */
data class ExpPostCommentRequest(
    @SerializedName("biz_type")
    var biz_type: Int = 0,
    @SerializedName("parent_comment_id")
    var parent_comment_id: Int = 0,
    @SerializedName("event_id")
    var event_id: Long = 0,
    @SerializedName("content_text")
    var content_text: String? = ""
) : Serializable

/*
 * Holds a comment response: optional ExpCommentEntry payload, status, and message.
 */
package com.didi.sdk.keyreport.userexp.entry

import java.io.Serializable

data class ExpCommentResult(
    var data: ExpCommentEntry? = null,
    var status: Int,
    val message: String? = "") : Serializable

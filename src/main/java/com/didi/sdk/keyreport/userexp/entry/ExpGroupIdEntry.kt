/*
 * Response envelope with an ExpGroupId payload, a status code and an optional message.
 */
package com.didi.sdk.keyreport.userexp.entry

import java.io.Serializable

data class ExpGroupIdEntry(
    var data: ExpGroupId,
    var status: Int,
    val message: String? = ""
) : Serializable

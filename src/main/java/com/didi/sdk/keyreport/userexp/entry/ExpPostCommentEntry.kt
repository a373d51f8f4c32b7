/*
 * Post-comment response with a raw Gson JsonObject payload, errno and errmsg.
 */
package com.didi.sdk.keyreport.userexp.entry

import com.google.gson.JsonObject

import java.io.Serializable

data class ExpPostCommentEntry(var data : JsonObject, var errno : Int, var errmsg: String? = ""): Serializable

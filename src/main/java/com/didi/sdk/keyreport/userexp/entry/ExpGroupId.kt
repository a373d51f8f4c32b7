/*
 * Serializable wrapper holding one mutable string id, which has no default.
 */
package com.didi.sdk.keyreport.userexp.entry

import java.io.Serializable

data class ExpGroupId(
    var id: String
) : Serializable

/*
 * Gson-mapped server response whose data field holds the protocol list, or null when the field is
 * absent.
 */
package com.didi.es.biz.common.protocol

import com.didi.es.biz.common.home.v3.user.room.table.Protocol
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult
import com.google.gson.annotations.SerializedName

class PrivacyProtocolModel : BaseResult() {
    @SerializedName("data")
    var data: List<Protocol>? = null
}

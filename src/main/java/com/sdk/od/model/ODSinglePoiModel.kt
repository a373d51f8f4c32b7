package com.sdk.od.model

import com.sdk.od.constant.ODOperationType
import com.sdk.poibase.model.RpcPoi

/**
 * The start as it was chosen: its universal and recommended poi and how the user chose it.
 */
class ODSinglePoiModel(var universalPoi: RpcPoi?, var recPoi: RpcPoi?, var operationType: ODOperationType) {
    /** The reverse-geocoded start: the universal poi. */
    val rgeoPoi: RpcPoi? get() = universalPoi
}

package com.didi.es.biz.stationpoint.model

import com.sdk.poibase.model.RpcPoi

/**
 * Pairs a POI with whether it is currently selected.
 */
data class EsPoiAddress(var rpcPoi: RpcPoi?,
                        var isSelected: Boolean)

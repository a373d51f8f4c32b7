/*
 * Holds the universal and rec POIs for one address, building each anew from base_info.clone() and
 * extend_info.clone() when constructed; preferredPoi favors recPoi.
 */
package com.sdk.od.model

import com.sdk.poibase.model.RpcPoi

class PoiPair {
    var universalPoi: RpcPoi? = null
    var recPoi: RpcPoi? = null

    constructor(universalPoi: RpcPoi?, recPoi: RpcPoi?) {
        // A POI without base_info is stored as null rather than copied, while a null extend_info
        // is passed through as null.
        this.universalPoi = if (universalPoi?.base_info != null) RpcPoi(universalPoi.base_info?.clone(), universalPoi.extend_info?.clone()) else null
        this.recPoi = if (recPoi?.base_info != null) RpcPoi(recPoi.base_info?.clone(), recPoi.extend_info?.clone()) else null
    }

    val preferredPoi: RpcPoi?
        get() = if (recPoi != null) recPoi else universalPoi

    override fun toString(): String {
        return "{" +
                "universalPoi:" + universalPoi +
                "_recPoi:" + recPoi +
                "}"
    }
}

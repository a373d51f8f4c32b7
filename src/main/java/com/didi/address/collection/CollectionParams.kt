/*
 * Serializable request settings: retryCount, requestNow, productid and accKey default to 0, false,
 * 0 and null, but all three callbacks must be passed explicitly.
 */
package com.didi.address.collection

import com.sdk.poibase.ManagerCallback
import com.sdk.poibase.UserInfoCallback as UserInfoCallback2
import com.sdk.poibase.model.ModelCallback
import com.sdk.poibase.model.RpcPoi
import java.io.Serializable

class CollectionParams(
    var retryCount: Int = 0,
    var requestNow: Boolean = false,
    var productid: Int = 0,
    var accKey: String? = null,
    var userInfoCallback: UserInfoCallback2,
    var addressManagerCallback: ManagerCallback,
    var responseListener: ModelCallback<List<RpcPoi>>?
) : Serializable

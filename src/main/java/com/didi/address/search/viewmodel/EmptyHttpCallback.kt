/*
 * A ResponseCallback that ignores both success and failure, passed where a callback is required
 * but no outcome is handled.
 */
package com.didi.address.search.viewmodel

import com.sdk.poibase.ResponseCallback
import com.sdk.poibase.model.HttpResultBase
import java.io.IOException

class EmptyHttpCallback internal constructor() : ResponseCallback<HttpResultBase> {
    override fun onSuccess(response: HttpResultBase?) {
        // do nothing
    }

    override fun onFail(e: IOException?) {
        // do nothing
    }
}

package com.didi.address

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.sdk.address.address.view.AddressActivity
import com.sdk.poibase.AddressParam
import com.sdk.poibase.model.search.RpcPoiWithParent

/**
 * Opens the address page for a route search: its AddressParam and the route's start, way points
 * and end, under the keys that the search page reads.
 */
class AddressSearchLauncher private constructor() {

    fun createIntent(activity: Activity, param: AddressParam, start: RpcPoiWithParent?,
                     wayPoints: ArrayList<RpcPoiWithParent>?, end: RpcPoiWithParent?): Intent {
        val intent = Intent(activity, AddressActivity::class.java)
        intent.putExtra("ExtraAddressParam", param)
        intent.putExtra("search_params_start", start)
        intent.putExtra("search_params_waypoint", wayPoints)
        intent.putExtra("search_params_end", end)
        return intent
    }

    companion object {
        fun create(context: Context) = AddressSearchLauncher()
    }
}

/*
 * Builds a start-modify request from the trip's order property and sends it through the POI HTTP
 * client. The outcome is only logged and never returned to the caller. A null property makes the
 * call a no-op, and isGlobalRequest, requesterType and mapType are always sent as fixed values.
 */
package com.didi.map.synctrip.departure.presenter

import android.content.Context
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty
import com.didi.map.synctrip.sdk.log.SyncTripLogger
import com.sdk.poibase.PoiHttpClient
import com.sdk.poibase.model.HttpResultBase
import com.sdk.poibase.model.ModelCallback
import com.sdk.poibase.model.poi.StartModifyParam
import java.io.IOException

class DeparturePresenter(mContext: Context) {
    private var tag = "SyncDeparturePresenter"
    private var context: Context = mContext

    /**
     * coordinateType and userId come straight from the caller and are copied into the request as
     * given, including null.
     */
    fun requestModifyOrder(property : SyncTripOrderProperty?, coordinateType:String?, userId:String?){
        if (property == null){
            return
        }

        SyncTripLogger.logInfo("${tag} start network doOrderStartSetModified...")
        var param = StartModifyParam ()
        param.orderId = property.orderId
        param.productid = property.bizType
        param.accKey = property.accKey
        param.coordinateType = coordinateType
        param.phoneNum = property.passengerPhone
        param.userId = userId
        param.isGlobalRequest = false
        param.requesterType = "1"
        param.token = property.token
        param.mapType = "didi"
        // The client is looked up with false on every request. Both callbacks only write a log
        // line, so neither success nor failure reaches the caller.
        PoiHttpClient.getInstance(context, false).startModify(param, object : ModelCallback<HttpResultBase> {

            override fun onSuccess(base: HttpResultBase?) {

                // A null result logs an empty suffix; otherwise errno and errmsg are appended.
                SyncTripLogger.logInfo("${tag} start network doOrderStartSetModified onSuccess:${if(base!=null)"${base.errno} ${base.errmsg}" else ""}")
            }

            override fun onFail(e: IOException) {
                SyncTripLogger.logInfo("${tag} start network doOrderStartSetModified onFail e:${e.message}")
            }
        })
    }

}

/*
 * Groups producer types for callers and sends an address query for a POI through the POI HTTP
 * client. queryAddressPoi fills an AddressParam with ids and keys from the self-driving base
 * provider. When a last known location exists, it becomes the current address and takes the
 * provider's city if that city is valid. The query targets the POI's own base info and is stamped
 * with a departure time in seconds.
 */
package com.sdk.od.util

import android.content.Context
import android.text.TextUtils
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider
import com.didi.nav.driving.sdk.base.utils.UserInfoCallback
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.sdk.od.MapODManager
import com.sdk.od.constant.ODProducerType
import com.sdk.od.model.ODProducerModel
import com.sdk.poibase.AddressParam
import com.sdk.poibase.PoiHttpClient
import com.sdk.poibase.model.HttpResultBase
import com.sdk.poibase.model.ModelCallback
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import java.io.IOException

object ODAddressHelper {

/**
 * True only for Anycar and Carpool.
 */
fun isAnycarOrCarpool(odProducerType : ODProducerType) : Boolean = odProducerType == ODProducerType.Anycar || odProducerType == ODProducerType.Carpool

/**
 * Same as isAnycarOrCarpool, with Multiple added.
 */
fun isCarOrMultiple(odProducerType : ODProducerType) :Boolean = odProducerType == ODProducerType.Anycar || odProducerType == ODProducerType.Carpool || odProducerType == ODProducerType.Multiple


/**
 * Multiple also counts here, so a Multiple producer passes both this check and isCarOrMultiple.
 */
fun isTransitProducer(odProducerModel: ODProducerModel):Boolean {
    return odProducerModel.producerType == ODProducerType.Nav ||
            odProducerModel.producerType == ODProducerType.Bus||
            odProducerModel.producerType == ODProducerType.Multiple
}
/**
 * 查询地址信息
 */
fun queryAddressPoi(context: Context?, initPoi: RpcPoi?, addressType: Int) {
    if (context == null) {
        return
    }
    // Without base info there is nothing to target, so no request is sent.
    if (initPoi == null || initPoi.base_info == null) {
        return
    }
    val addressParam = AddressParam()
    addressParam.productid = SelfDrivingProvider.getBaseProvider().productId()
    addressParam.accKey = SelfDrivingProvider.getBaseProvider().accKey()
    addressParam.mapType = "dmap"
    addressParam.coordinate_type = "gcj02"
    addressParam.requester_type = SelfDrivingProvider.getBaseProvider().requesterType()
    addressParam.getUserInfoCallback = UserInfoCallback()
    addressParam.managerCallback = MapODManager.PoiSelectDolphinManagerCallback()
    addressParam.lang = "zh-CN"
    addressParam.callerId = SelfDrivingProvider.getBaseProvider().callerId()
    addressParam.addressType = addressType

    // With no last known location, currentAddress is not set here, and the step below is skipped
    // whenever it is still null.
    val didiCurLac = DIDILocationManager.getInstance(context).getLastKnownLocation()
    if (didiCurLac != null) {
        val curAddr = RpcPoiBaseInfo()
        curAddr.lat = didiCurLac.latitude
        curAddr.lng = didiCurLac.longitude
        addressParam.currentAddress = curAddr
    }

    if (addressParam.currentAddress != null) {
        val cityId = SelfDrivingProvider.getBaseProvider().cityId()
        val cityName = SelfDrivingProvider.getBaseProvider().cityName()
        // The city is applied only when the id is non-negative and the name non-empty; for
        // example, a cityId of -1 leaves the current address without a city.
        if (cityId >= 0 && !TextUtils.isEmpty(cityName)) {
            addressParam.currentAddress.city_id = cityId
            addressParam.currentAddress.city_name = cityName
        }
        // Replaces the "gcj02" set above with the current address's own coordinate type.
        addressParam.coordinate_type = addressParam.currentAddress.coordinate_type
    }
    // initPoi.base_info was checked for null at the top, so this normally picks it rather than the
    // current address.
    addressParam.targetAddress = (if(initPoi.base_info != null) initPoi.base_info else addressParam.currentAddress)
    // Falls back to -1 when there is no target address.
    addressParam.city_id = if(addressParam.targetAddress != null) addressParam.targetAddress.city_id else -1
    // Unix time in whole seconds; for example, 1700000000123 ms becomes "1700000000".
    addressParam.departure_time = (System.currentTimeMillis() / 1000).toString()

    PoiHttpClient.getInstance(context).queryAddress(addressParam, initPoi, object : ModelCallback<HttpResultBase> {
        override fun onSuccess(response: HttpResultBase?) {
            handleResult(response)
        }

        override fun onFail(e: IOException) {

        }

        fun handleResult(response: HttpResultBase?){

        }
    })
}
}

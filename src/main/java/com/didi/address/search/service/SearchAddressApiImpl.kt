/*
 * Implements SearchAddressApi by handing each request, with its parameters and callback, straight
 * to the SearchAddressModel given at construction. It adds no caching, checks or threading of its
 * own, so callbacks fire however the model fires them.
 */
package com.didi.address.search.service

import com.didi.address.search.model.SearchAddressModel
import com.sdk.poibase.AddressParam
import com.sdk.poibase.ResponseCallback
import com.sdk.poibase.model.HttpResultBase
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.recsug.RpcRecSug

/**
 * The model is the only dependency and is shared by every call.
 */
class SearchAddressApiImpl(private val searchAddressModel: SearchAddressModel) : SearchAddressApi {

    override fun fetchRecSug(param: AddressParam, callback: ResponseCallback<RpcRecSug>) {
        searchAddressModel.fetchRecSug(param, callback)
    }

    override fun fetchSugList(param: AddressParam, callback: ResponseCallback<RpcRecSug>) {
        searchAddressModel.fetchSugList(param, callback)
    }

    override fun uploadPoi(addressParam: AddressParam, poi: RpcPoi?, poitype: Int, callback: ResponseCallback<HttpResultBase>) {
    }

    /**
     * Only the info object and param are forwarded; nothing is changed on the way.
     */
    override fun submitPoiBaseInfo(param: AddressParam, poiBaseInfo: RpcPoiBaseInfo, callback: ResponseCallback<HttpResultBase>) {
        searchAddressModel.submitPoiBaseInfo(param, poiBaseInfo, callback)
    }

    override fun queryDisplayName(param: AddressParam, displayName: String, callback: ResponseCallback<HttpResultBase>) {
        searchAddressModel.queryDisplayName(param, displayName, callback)
    }

    override fun requestAction(param: AddressParam, callback: ResponseCallback<HttpResultBase>) {
        searchAddressModel.requestAction(param, callback)
    }

    /**
     * Argument order is kept exactly as received when passed to the model.
     */
    override fun queryDisplayNameWithAction(param: AddressParam, displayName: String, action: String, callback: ResponseCallback<HttpResultBase>) {
        searchAddressModel.queryDisplayNameWithAction(param, displayName, action, callback)
    }
}

/*
 * Declares the address-search network operations: fetching recommendations and suggestion lists,
 * uploading or submitting POI data, display-name queries and generic actions. Each call takes an
 * AddressParam and reports through a ResponseCallback, typed RpcRecSug for the two fetches and
 * HttpResultBase for the rest.
 */
package com.didi.address.search.service

import com.sdk.poibase.AddressParam
import com.sdk.poibase.ResponseCallback
import com.sdk.poibase.model.HttpResultBase
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.recsug.RpcRecSug

interface SearchAddressApi {

    /**
     * 获取推荐地址
     * @param callback 回调
     */
    fun fetchRecSug(param: AddressParam, callback: ResponseCallback<RpcRecSug>)

    /**
     * 获取搜索结果接口
     * @param param 地址参数
     * @param callback 回调
     */
    fun fetchSugList(param: AddressParam, callback: ResponseCallback<RpcRecSug>)


    fun uploadPoi(param: AddressParam, poi: RpcPoi?, poitype: Int, callback: ResponseCallback<HttpResultBase>)


    fun submitPoiBaseInfo(param: AddressParam, poiBaseInfo: RpcPoiBaseInfo, callback: ResponseCallback<HttpResultBase>)

    fun queryDisplayName(param: AddressParam, displayName: String, callback: ResponseCallback<HttpResultBase>)

    /**
     * Same as queryDisplayName with an extra action string passed along.
     */
    fun queryDisplayNameWithAction(param: AddressParam, displayName: String, action: String, callback: ResponseCallback<HttpResultBase>)

    fun requestAction(param: AddressParam, callback: ResponseCallback<HttpResultBase>)
}

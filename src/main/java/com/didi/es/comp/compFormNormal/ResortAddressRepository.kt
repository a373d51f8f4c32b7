/*
 * Holds, as one shared instance, the destination list from the last successful response and the
 * Address objects built from it. addressLoader is an HttpCallback2 whose success path replaces the
 * stored list, rebuilds addressList and only then publishes ADDRESS_LOADED_EVENT, so subscribers
 * read the updated lists.
 */
package com.didi.es.comp.compFormNormal

import com.didi.component.core.event.BaseEventPublisher
import com.didi.es.biz.common.map.location.model.Address
import com.didi.es.comp.compFormNormal.model.RecommendResortModel
import com.didi.es.comp.compFormNormal.model.ResortAddressModel
import com.didi.es.psngr.esbase.http.callback.HttpCallback2
import com.didi.es.psngr.esbase.util.NumberUtil

/**
 * 推荐目的地地址数据
 */
class ResortAddressRepository private constructor() {

    var resortDestList: List<ResortAddressModel?> = ArrayList<ResortAddressModel>()
    var addressList: MutableList<Address?> = ArrayList()
    /**
     * Must be assigned before a response with any non-null entry succeeds, because toAddress reads
     * it for each address and reading it unset throws.
     */
    lateinit var toAddressCityId: String

    val addressLoader by lazy {
        object : HttpCallback2<RecommendResortModel>() {

            override fun onSuccess(result: RecommendResortModel) {
                applyResortModel(result)
                BaseEventPublisher.getPublisher().publish(ADDRESS_LOADED_EVENT)
            }
        }
    }

    private fun applyResortModel(model: RecommendResortModel) {
        // When data or destList is null the previous list is kept, yet addressList is still
        // rebuilt from it.
        model.data?.destList?.also {
            resortDestList = it
        }

        addressList.clear()
        resortDestList.forEach {
            // Null entries become null addresses, so addressList keeps the size and order of
            // resortDestList.
            addressList.add(toAddress(it))
        }
    }

    private fun toAddress(model: ResortAddressModel?): Address? {
        if (model == null) return null
        return Address().apply {
            cityId = toAddressCityId
            // type, lat and lng arrive as strings and are parsed by NumberUtil; the model's name
            // fills both cityName and displayname.
            type = NumberUtil.strToInt(model.type)
            cityName = model.name
            displayname = model.name
            address = model.address
            lat = NumberUtil.strToDouble(model.lat)
            lng = NumberUtil.strToDouble(model.lng)
        }
    }

    companion object {

        /**
         * Created on first access under a lock, so concurrent first callers share one instance.
         */
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { ResortAddressRepository() }

        const val ADDRESS_LOADED_EVENT = "event_common_address_loaded"
    }
}

package com.didi.es.v6.store

import com.didi.es.data.FormStore
import com.didi.es.psngr.esbase.http.model.RequestParams

/**
 * The car hailing estimate's request: the form's start and destination (city, place, point) on
 * the current estimate's parameters, and the products asked for (those the last estimate had
 * selected, empty for all).
 */
class EstimateRequestHelper {
    companion object {
        private val instance = EstimateRequestHelper()

        fun getInstance() = instance
    }

    fun getRequestParams(): RequestParams {
        val params = EstimateStore.getInstance().createParams()
        val from = FormStore.getInstance().fromAddress
        val to = FormStore.getInstance().toAddress
        if (from != null) {
            params.put("city_id", from.cityId)
            params.put("lat_from", from.lat)
            params.put("lng_from", from.lng)
            params.put("poi_from_name", from.displayname)
        }
        if (to != null) {
            params.put("to_city_id", to.cityId)
            params.put("lat_to", to.lat)
            params.put("lng_to", to.lng)
            params.put("poi_to_name", to.displayname)
        }
        return params
    }

    fun getMultiRequireProduct(): Any {
        return EstimateStore.getInstance().getEstimateData()?.estimateList
            ?.filter { it.selected }
            ?.joinToString(",") { it.estimateId ?: "" } ?: ""
    }
}

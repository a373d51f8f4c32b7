package com.didi.es.v6.store

import com.didi.es.biz.ordercreator.creator.bean.CreatorBean
import com.didi.es.car.prefs.CarPreferences
import com.didi.es.data.FormStore
import com.didi.es.psngr.esbase.http.model.RequestParams
import com.didi.es.travel.core.estimate.response.estimate.EstimateData
import com.didi.es.travel.core.order.response.PassengerBanModel

/**
 * The confirm page's estimate: the last estimate result (also read as response, estimate and
 * estimateResult), whether it came back empty or is outdated, its error code, the passenger ban
 * that goes with it, and the route the passenger picked on the map.
 */
class EstimateStore private constructor() {

    @JvmField
    var estimateData: EstimateData? = null

    @JvmField
    var response: EstimateData? = null

    @JvmField
    var estimate: EstimateData? = null

    @JvmField
    var estimateResult: EstimateData? = null

    /** Set when the estimate no longer fits the form and must be fetched again. */
    @JvmField
    var outdated = false

    @JvmField
    var errorCode = 0

    /** Whether the price guide was shown on this page. */
    @JvmField
    var guideShown = false

    private var empty = false

    private var banInfo: PassengerBanModel.PassengerBanDetail? = null

    /** The route picked on the map (0: none), when it was picked, and the routes offered. */
    var selectedRouteId = 0L
    var timestamp = 0L
    val routeList: MutableList<Long> = ArrayList()

    fun setEstimateData(data: EstimateData?) {
        estimateData = data
        response = data
        estimate = data
        estimateResult = data
    }

    fun getEstimateData(): EstimateData? = estimateData

    fun getCurrentEstimate(): EstimateData? = estimateData

    fun getTraceId(): String? = estimateData?.estimateTraceId

    fun setEmpty(empty: Boolean) {
        this.empty = empty
    }

    fun isEmpty(): Boolean = empty

    fun getBanInfo(): PassengerBanModel.PassengerBanDetail? = banInfo

    fun setBanInfo(banInfo: PassengerBanModel.PassengerBanDetail?) {
        this.banInfo = banInfo
    }

    /** Operations on the estimate (budget, reimbursement) are hidden while there is none. */
    fun shouldHideOperation(): Boolean = empty || estimateData == null

    /** The route picked on the map, else the routes of the picked car's estimate (0: none). */
    fun getRouteId(): Long = if (selectedRouteId != 0L) selectedRouteId
        else estimateData?.estimateList?.firstOrNull { it.isSelected() }?.routeIdList?.firstOrNull()?.toLongOrNull() ?: 0L

    fun selectRoute(routeId: Long) {
        selectedRouteId = routeId
        timestamp = System.currentTimeMillis()
    }

    /** Who the car is called for: the one picked on the form, or the user. */
    fun getCreatorBean(): CreatorBean {
        return FormStore.getInstance().creatorBean ?: getDefaultCreatorBean()
    }

    /** The user as the passenger. */
    fun getDefaultCreatorBean(): CreatorBean {
        val creator = CreatorBean()
        creator.name = CarPreferences.getInstance3().userName
        creator.phone = CarPreferences.getInstance3().phone
        return creator
    }

    /** The parameters of a request made on this estimate. */
    fun createParams(): RequestParams {
        val params = RequestParams()
        getTraceId()?.let { params.put("estimate_trace_id", it) }
        return params
    }

    /** Drops the estimate and marks it outdated, so that the next request fetches a new one. */
    fun refreshEstimate() {
        clearEstimate()
        outdated = true
    }

    fun clearEstimate() {
        setEstimateData(null)
        errorCode = 0
        empty = false
        banInfo = null
    }

    /** Forgets the estimate and the route picked, when the form starts over. */
    fun clear() {
        clearEstimate()
        outdated = false
        guideShown = false
        selectedRouteId = 0L
        timestamp = 0L
        routeList.clear()
    }

    fun reset() {
        clear()
    }

    companion object {
        private val INSTANCE = EstimateStore()

        @JvmStatic
        fun getInstance(): EstimateStore = INSTANCE
    }
}

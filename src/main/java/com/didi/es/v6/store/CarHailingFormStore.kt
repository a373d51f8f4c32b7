package com.didi.es.v6.store

import com.didi.common.map.model.Padding2
import com.didi.es.travel.core.estimate.response.tailor.TailorServiceResult

/**
 * What the v6 car-hailing pages keep between them: the map's padding under the waiting panel, the
 * customized service's tab and choice (car level or driver), each business line's service
 * preference (0: none) and the last tailored service data.
 */
class CarHailingFormStore private constructor() {
    private var mapPadding: Padding2? = null

    /** The tab of the customized service page: 0 car levels, 1 drivers. */
    var tabType = 0
        private set

    /** Business id to its preferred product category; non-zero means a preference is set. */
    val optionSetting: MutableMap<Int?, Int?> = HashMap()

    var requireLevel = 0
        private set

    var driverId: String = ""
        private set

    var serviceInfo: TailorServiceResult.ServiceInfo? = null
        private set

    fun getMapPadding(): Padding2? = mapPadding

    fun setMapPadding(padding: Padding2?) {
        mapPadding = padding
    }

    fun getPreferMap(): MutableMap<Int?, Int?> = optionSetting

    fun setSelectTab(tab: Int) {
        tabType = tab
    }

    fun setRequireLevel(level: Int) {
        requireLevel = level
    }

    fun setDriverId(id: String?) {
        driverId = id ?: ""
    }

    fun setServiceInfo(info: TailorServiceResult.ServiceInfo?) {
        serviceInfo = info
    }

    fun setTailorServiceData(info: TailorServiceResult.ServiceInfo?) {
        setServiceInfo(info)
    }

    companion object {
        private val INSTANCE = CarHailingFormStore()

        @JvmStatic
        fun getInstance(): CarHailingFormStore = INSTANCE
    }
}

/*
 * A sortable list of nullable trip entries, plus type codes 0 to 6 that entries report through
 * their type property.
 */
package com.didi.es.biz.common.home.v3.trip.model

import com.didi.es.biz.common.model.SortableDataList

class TripDataBean : SortableDataList<TripDataEntity?>() {
    companion object {
        const val TYPE_CAR = 0
        const val TYPE_HOTEL = 1
        const val TYPE_TRAIN = 2
        const val TYPE_FLIGHT = 3
        const val TYPE_TRAVEL = 4
        const val TYPE_APPLY = 5
        const val TYPE_TRAVEL_CITY_TITLE = 6
    }
}

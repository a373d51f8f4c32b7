/*
 * Sets out what a producer controller offers callers. It binds an optional change listener and
 * looks up a producer's detail and POI, along with the single selector. It records or logs
 * operations on POI pairs and starts route selection from an activity. It also pushes select
 * config, waypoints, producer changes and refresh requests to the controller.
 */
package com.sdk.od.listener

import androidx.fragment.app.FragmentActivity
import com.sdk.od.constant.ODOperationType
import com.sdk.od.model.ODMultiPoiModel
import com.sdk.od.model.ODPoiModel
import com.sdk.od.model.ODProducerModel
import com.sdk.od.model.ODSelectPoiConfig
import com.sdk.od.model.ODSinglePoiModel
import com.sdk.od.model.PoiPair
import com.sdk.poibase.WayPointDataPair

/**
 * Only the declared types are fixed here: getProducerDetail and getProducerInfo may return null
 * (while a tab switch is in progress), getProducerSelector may not.
 */
interface ODProducerController {

    fun bindTypeMap(listener: ODChangeListener?)

    fun getProducerDetail(producerType: ODProducerModel): ODMultiPoiModel?

    fun getProducerInfo(producerModel: ODProducerModel): ODPoiModel?

    fun getProducerSelector(): ODSinglePoiModel

    fun recordOperation(producer: ODProducerModel, operation: ODOperationType , poi : PoiPair )

    /**
     * Takes a nullable list of pairs, where recordOperation takes exactly one pair.
     */
    fun recordOperations(producer: ODProducerModel, operation: ODOperationType , pois : List<PoiPair>? )

    /**
     * The origin producer may be null, but the destination producer is required.
     */
    fun startRouteSelection(activity: FragmentActivity, from: ODProducerModel?, to: ODProducerModel)

    fun applyProducerParams(producerType: ODProducerModel, selectPoiConfig: ODSelectPoiConfig)

    fun setWayPoints(producerType: ODProducerModel, wayPoints : List<WayPointDataPair>?)

    fun onProducerChanged(producerType: ODProducerModel)

    fun logOperation(producer: ODProducerModel, operation: ODOperationType, poi: PoiPair)

    fun refresh()

}

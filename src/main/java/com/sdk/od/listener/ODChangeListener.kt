/*
 * Declares callbacks for a producer change, a change that carries a target producer, a POI and
 * optional parameters, and the end of a change.
 */
package com.sdk.od.listener

import com.sdk.od.constant.ODChangeEventType
import com.sdk.od.model.ODPoiModel
import com.sdk.od.model.ODProducerModel

interface ODChangeListener {

    fun onChange(type: ODChangeEventType, producerType : ODProducerModel)

    fun onChangeWithParams(type: ODChangeEventType, toProducerType : ODProducerModel, poi: ODPoiModel,params : Map<String?, Any?>?)

    fun onChangeFinished(type: ODChangeEventType, producerType : ODProducerModel)

}

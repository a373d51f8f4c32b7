/*
 * Gathers what the on-trip scene needs: the map, padding, activity, base pass-through data, start
 * type, start/end markers, and the sliding, route-choice and sync-trip sub-params. The two mappers
 * read it to build the route chooser and sync-trip init objects.
 */
package com.didi.map.flow.scene.ontrip.param

import android.app.Activity
import com.didi.common.map.Map
import com.didi.common.map.model.Padding2
import com.didi.map.flow.model.StartEndMarkerModel
import java.io.Serializable

/**
 * @Desc  [行中]场景参数类
 */
class OnTripSceneParam : Serializable {

    // 地图
    var map: Map? = null

    var mPadding: Padding2? = null

    var activity: Activity? = null

    // 透传参数
    var onTripSceneBaseParam: OnTripSceneBaseParam? = null

    // 场景启动类型
    var startOnTripType: StartOnTripType

    // 起终点信息
    var startEndMarkerModel: StartEndMarkerModel? = null

    // 车辆滑动参数
    var carSlidingParam: CarSlidingParam? = null

    // 选路参数
    var chooseRouteParam: ChooseRouteParam? = null

    // 同图参数
    var syncTripParam: SyncTripParam? = null

    init {
        // Because the default is SYNC_TRIP, a caller that wants sliding must set CAR_SLIDING
        // explicitly.
        startOnTripType = StartOnTripType.SYNC_TRIP // 默认同图
    }

    override fun toString(): String {
        // mPadding is left out of this string.
        return "OnTripSceneParam {map: '$map', activity: '$activity', onTripSceneBaseParam: '$onTripSceneBaseParam', startOnTripType: '$startOnTripType', startEndMarkerModel: '$startEndMarkerModel', carSlidingParam: '$carSlidingParam', chooseRouteParam: '$chooseRouteParam', syncTripParam: '$syncTripParam'}"
    }
}

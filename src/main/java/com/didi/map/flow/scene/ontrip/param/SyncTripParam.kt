/*
 * Collects the sync-trip settings: the trip type, a walk-line flag, the car marker descriptor, the
 * SyncTripProperty state, a push provider, and listeners for route, stage-delay and pass-point
 * events. Of these, SyncTripInitInfoMapper reads only isShowWalkLine.
 */
package com.didi.map.flow.scene.ontrip.param

import com.didi.common.map.model.BitmapDescriptor
import com.didi.map.flow.scene.ontrip.provider.ISyncTripPushProvider
import com.didi.map.synctrip.sdk.SyncTripType
import com.didi.map.synctrip.sdk.routedata.RouteInfoChangeListener
import com.didi.map.synctrip.sdk.routedata.callback.OrderStageDelayedCallback
import com.didi.map.synctrip.sdk.routedata.callback.SyncTripRouteChangedCallback
import com.didi.map.synctrip.sdk.routedata.callback.SyncTripRoutePassPointInfoCallback
import com.didi.map.synctrip.sdk.syncv2.base.callback.SyncV2CommonCallback
import java.io.Serializable

/**
 * @Desc 同图参数类
 */
class SyncTripParam : Serializable {

    /**
     * It is null by default, and nothing here picks a trip type.
     */
    var tripType: SyncTripType? = null

    var isShowWalkLine = false

    var carDescriptor: BitmapDescriptor? = null // 车辆marker的描述符

    var syncTripProperty: SyncTripProperty? = null

    var syncTripPushProvider: ISyncTripPushProvider? = null // 同图事件推送

    // 同图监听回调
    var syncV2CommonCallBack: SyncV2CommonCallback? = null // 同图事件监听

    var routeInfoChangeListener: RouteInfoChangeListener? = null // 同图路线信息变化监听

    var orderStageDelayedCallback: OrderStageDelayedCallback? = null // 同图阶段延迟事件监听回调

    var syncTripRouteChangedCallback: SyncTripRouteChangedCallback? = null // 同图路线变化监听回调

    /**
     * 同图当前线路途径点信息回调监听
     */
    var syncTripRoutePassPointInfoCallback: SyncTripRoutePassPointInfoCallback? = null

    init {
        // Kotlin runs initialisers and init blocks in source order, so this assignment follows the
        // false initialiser at the declaration and leaves the default true.
        isShowWalkLine = true // 默认true， 不隐藏步行线
    }

    override fun toString(): String {
        return "SyncTripParam {tripType: '$tripType, isShowWalkLine: '$isShowWalkLine， carDescriptor: '$carDescriptor, syncTripProperty: '$syncTripProperty, syncTripPushProvider: '$syncTripPushProvider, syncV2CommonCallBack: '$syncV2CommonCallBack, routeInfoChangeListener: '$routeInfoChangeListener, orderStageDelayedCallback: '$orderStageDelayedCallback, syncTripRouteChangedCallback: '$syncTripRouteChangedCallback, syncTripRoutePassPointInfoCallback: '$syncTripRoutePassPointInfoCallback}"
    }
}

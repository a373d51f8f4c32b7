/*
 * Carries the inputs for creating a lock-screen positioning scene as mutable properties, all null
 * by default except the trip start type, and renders every one of them in toString.
 */
package com.didi.map.flow.scene.lockscreen

import android.app.Activity
import com.didi.common.map.Map
import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.flow.scene.ontrip.param.CarSlidingParam
import com.didi.map.flow.scene.ontrip.param.OnTripSceneBaseParam
import com.didi.map.flow.scene.ontrip.param.StartOnTripType
import com.didi.map.flow.scene.ontrip.param.SyncTripParam
import java.io.Serializable

/**
 * 锁屏定位Scene的创建时所需的参数
 */
class LockScreenSceneParam : Serializable {
    var map: Map? = null

    var activity: Activity? = null

    var onTripSceneBaseParam: OnTripSceneBaseParam? = null

    /**
     * Defaults to SYNC_TRIP, so a caller that never sets it gets the sync-trip start type.
     */
    var startOnTripType = StartOnTripType.SYNC_TRIP

    var startEndMarkerModel: StartEndMarkerModel? = null

    var carSlidingParam: CarSlidingParam? = null

    /**
     * 同步行程参数
     */
    var syncTripParam: SyncTripParam? = null

    /**
     * Joins each property's string form in single quotes, and a null property is printed as the
     * text null rather than failing.
     */
    override fun toString(): String {
        return "LockScreenSceneParam {" +
                "map: '" + map + '\'' +
                ", activity: '" + activity + '\'' +
                ", onTripSceneBaseParam: '" + onTripSceneBaseParam + '\'' +
                ", startOnTripType: '" + startOnTripType + '\'' +
                ", startEndMarkerModel: '" + startEndMarkerModel + '\'' +
                ", carSlidingParam: '" + carSlidingParam + '\'' +
                ", syncTripParam: '" + syncTripParam + '\'' +
                '}'
    }
}

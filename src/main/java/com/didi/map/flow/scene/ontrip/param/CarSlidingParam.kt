/*
 * Holds the settings for car sliding: a sliding type, a position, an icon provider, a position
 * callback and an interval. The type is the only field with a non-null default, which is normal
 * sliding.
 */
package com.didi.map.flow.scene.ontrip.param

import com.didi.common.map.model.LatLng
import com.didi.map.flow.scene.mainpage.car.BubbleIconProvider
import com.didi.map.flow.scene.mainpage.car.PositionCallback
import java.io.Serializable

/**
 * @Desc 车辆滑动参数
 */
class CarSlidingParam : Serializable {

    var carSlidingType: CarSlidingType

    var latLng: LatLng? = null

    var bitmap: BubbleIconProvider? = null

    var capacities: PositionCallback? = null

    /**
     * No unit or range is enforced here, and it starts at 0.
     */
    var slidingInterval: Int = 0

    init {
        // The type is non-null, so the init block has to give it a value; callers change it to
        // pick rent, carpool or lost-car sliding.
        carSlidingType = CarSlidingType.NORMAL_CAR_SLIDING// 默认普通滑动
    }

    override fun toString(): String {
        return "CarSlidingParam {carSlidingType: '$carSlidingType', latLng: '$latLng', bitmap: '$bitmap', capacities: '$capacities', slidingInterval: '$slidingInterval'}"
    }
}

package com.didi.map.flow.scene.ontrip.param

/**
 * @Desc 车辆滑动类型 0-普通车辆滑动 1-租车滑动 2-拼车滑动 3-LOST_CAR滑动
 */
enum class CarSlidingType(value: Int) {
    /**
     * The numbers match the 0 to 3 codes in the type description above.
     */
    NORMAL_CAR_SLIDING(0),

    RENT_CAR_SLIDING(1),

    PIN_CAR_SLIDING(2),

    LOST_CAR_SLIDING(3),
}

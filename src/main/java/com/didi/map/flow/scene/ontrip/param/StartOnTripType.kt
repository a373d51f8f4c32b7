package com.didi.map.flow.scene.ontrip.param

/**
 * @Desc 【行中】类型 0-注册同图 1-注册滑动
 */
enum class StartOnTripType(value: Int) {
    /**
     * The numbers follow the 0 and 1 codes in the description above.
     */
    SYNC_TRIP(0),

    CAR_SLIDING(1),
}

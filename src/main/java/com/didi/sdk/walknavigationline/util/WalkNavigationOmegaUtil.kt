/*
 * Reports one tracking event through OmegaSDK for each walk-line outcome. Each event carries the
 * status code and, when present, the order id. The event name depends on the entrance source.
 */
package com.didi.sdk.walknavigationline.util

import com.didichuxing.omega.sdk.init.OmegaSDK
import java.util.HashMap

object WalkNavigationOmegaUtil {
    const val STATUS_LOCATION_FAILED = 1 // 定位失败
    const val STATUS_OVER_DISTANCE_LIMIT = 2 // 超出距离限制
    const val STATUS_REQUEST_FAILED = 3  // 网络请求失败
    const val STATUS_RESULT_STRAIGHT_LINE = 4 // 获取绘制直线
    const val STATUS_RESULT_CURVE = 5 // 获取绘制真实步行曲线
    const val STATUS_NO_RESULT = 6 // 没有解析到数据

    fun trackWalkNavigationSW(orderId: String?, status: Int, entranceSence: String) {
        val params: MutableMap<String, Any> = HashMap()
        // A null or blank order id is left out of the event, not sent empty.
        if (orderId != null && !orderId.isBlank()) {
            params["orderId"] = orderId
        }
        params["status"] = status
        // Only the order-end and on-trip sources get their own event names. "wait_pick" and any
        // other value fall through to the generic name.
        val eventId = when (entranceSence) {
            WalkNavigationConstant.ORDER_END_ENTRANCE -> "map_finish_walk_navigation_sw"
            WalkNavigationConstant.ON_TRIP_ENTRANCE -> "map_dropoff_walk_navigation_sw"
            else -> "map_walk_navigation_sw"
        }
        OmegaSDK.trackEvent(eventId, params)
    }


}

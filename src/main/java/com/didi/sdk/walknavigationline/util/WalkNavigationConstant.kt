/*
 * Holds the entrance-source strings, the request host and path, and the 20 and 400 defaults used
 * for WalkNavigationParams distance bounds.
 */
package com.didi.sdk.walknavigationline.util

class WalkNavigationConstant {
  companion object {
    const  val  ON_TRIP_ENTRANCE = "on_trip"
    const  val  WAIT_PICK_ENTRANCE = "wait_pick"
    const  val  ORDER_END_ENTRANCE = "order_end"

    const  val  HOST = "https://navigation-service.example/"
    const  val  REQUEST_WALK_LINE = "navi/v1/order/walking/"
    const  val  DISTANCE_MIN = 20
    const  val  DISTANCE_MAX = 400
  }

}

/*
 * Groups string constants used by OD code: identifier-style keys, plus Chinese user-facing text
 * for a location label and the start and end input hints.
 */
package com.sdk.od.constant

object OdConstants {
    const val rgeoDefault: String = "rgeo_default"
    const val myLocation: String = "my_location"
    const val myLocationText: String = "我的位置"
    const val multiPoi: String = "multi_poi"
    const val inputStartHint: String = "请输入起点"
    const val inputEndHint: String = "请输入终点"
    const val routeSelection: String = "routeselection"
}

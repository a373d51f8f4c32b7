/*
 * Names the two markers that can carry an info window.
 */
package com.didi.map.flow.scene.ontrip.controller

enum class MarkerType(value: Int) {
    /**
     * 车总览的上方的infoWindow
     */
    CAR_MARKER(0),

    /**
     * 起点marker上方的提示
     */
    START_MARKER(1),
}

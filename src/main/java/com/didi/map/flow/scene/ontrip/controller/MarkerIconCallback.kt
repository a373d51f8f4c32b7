/*
 * Receives the bitmap used to draw a marker icon.
 */
package com.didi.map.flow.scene.ontrip.controller

import com.didi.common.map.model.BitmapDescriptor

interface MarkerIconCallback {

    /**
     * 绘制marker所用图标
     */
    fun setIcon(icon: BitmapDescriptor)
}

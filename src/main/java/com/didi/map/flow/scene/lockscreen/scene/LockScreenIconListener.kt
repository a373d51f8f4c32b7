/*
 * Lets a caller hand over the bitmap used to draw an icon.
 */
package com.didi.map.flow.scene.lockscreen.scene

import com.didi.common.map.model.BitmapDescriptor

interface LockScreenIconListener {

    fun setIcon(icon: BitmapDescriptor)
}

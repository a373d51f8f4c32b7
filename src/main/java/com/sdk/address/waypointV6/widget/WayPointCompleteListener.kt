/*
 * Callbacks for the complete action and for changes to its enabled state.
 */
package com.sdk.address.waypointV6.widget

/**
 * 完成按钮变化监听器
 */
interface WayPointCompleteListener {
    fun onComplete()

    fun onCompleteChanged(enable: Boolean)
}

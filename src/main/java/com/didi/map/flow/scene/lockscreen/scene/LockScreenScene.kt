/*
 * Joins the icon and lock-screen data callbacks with scene entry and exit calls.
 */
package com.didi.map.flow.scene.lockscreen.scene

import com.didi.map.flow.scene.IScene

interface LockScreenScene : IScene, LockScreenIconListener, LockScreenDataListener {

    /**
     * 加入场景
     */
    fun enterScene()

    /**
     * 退出场景
     */
    fun exitScene()
}

/*
 * Covers walking navigation from the scene: map padding, three message styles sharing one
 * parameter shape, starting or updating a walk with optional parameters and an AR check option,
 * and reading nav state, walking flag and text.
 */
package com.didi.map.flow.scene.ontrip.controller

import com.didi.hawaii.ar.utils.ARCoreCheckerAndGenerator
import com.didi.nav.walk.api.WalkNavParams

interface WalkNavController {

    /**
     * 设置底层paddingchange
     */
    fun onMapPadding(left: Int, right: Int)

    /**
     * 显示提示
     */
    fun showNotice(titleResId: Int, text: String?, btnText: String?)

    /**
     * 显示弹窗
     */
    fun showDialog(titleResId: Int, text: String?, btnText: String?)

    /**
     * 显示toast
     */
    fun showToast(titleResId: Int, text: String?, btnText: String?)

    /**
     * 开始步行导航，可进入AR
     */
    fun startWalkNav(option: ARCoreCheckerAndGenerator.CheckOption, walkParams: WalkNavParams?)

    fun getNavState(): Int

    fun isWalking(): Boolean

    /**
     * 获取导航文案
     */
    fun getNavText(): String?

    /**
     * 更新walk
     */
    fun updateWalkNav(walkParams: WalkNavParams?)

    fun reset()

}

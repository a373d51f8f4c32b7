/*
 * Shows a bottom card fragment under an integer tag, or hides it.
 */
package com.didi.map.flow.scene.ontrip.controller

import androidx.fragment.app.Fragment

interface FragmentCallback {

    /**
     * 显示底层卡片
     */
    fun showFragment(fragment: Fragment, tag: Int)

    /**
     * 隐藏底层卡片
     */
    fun dismissFragment()
}

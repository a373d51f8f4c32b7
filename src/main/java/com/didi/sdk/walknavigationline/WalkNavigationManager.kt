/*
 * Builds one WalkNavigationController and forwards draw, remove, parameter-update and destroy
 * calls to it unchanged. The constructor first initialises WalkNavigationNetUtil with the given
 * context if it is not yet initialised, so that setup happens before the controller exists.
 */
package com.didi.sdk.walknavigationline

import android.content.Context
import com.didi.common.map.Map
import com.didi.sdk.walknavigationline.util.WalkNavigationNetUtil

class WalkNavigationManager constructor(context: Context, map: Map, params: WalkNavigationParams, entranceSource: String) {
    private var mWalkManager: WalkNavigationController? = null

    init {
        if (!WalkNavigationNetUtil.isIsInited()) {
            WalkNavigationNetUtil.init(context)
        }
        mWalkManager = WalkNavigationController(context, map, params, entranceSource)
    }

    fun drawWalkNavigationLine() {
        mWalkManager?.drawWalkNavigationLine()
    }

    fun removeWalkNavigationLine() {
        mWalkManager?.removeWalkNavigationLine()
    }


    fun updateWalkNaviParam(updateParams: WalkNavigationParams?) {
        mWalkManager?.updateWalkNaviParam(updateParams)
    }

    fun onDestroy() {
        mWalkManager?.onDestroy()
    }

}

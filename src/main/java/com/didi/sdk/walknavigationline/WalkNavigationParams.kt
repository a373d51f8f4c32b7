/*
 * Holds the inputs for one walking route: the two endpoints, order and user identity, drawing
 * layer, callback, and the distance window and mode that decide whether a line is drawn. Any
 * constructor argument may be left out and takes its default.
 */
package com.didi.sdk.walknavigationline

import com.didi.common.map.model.LatLng
import com.didi.sdk.walknavigationline.model.WalkScene
import com.didi.sdk.walknavigationline.util.WalkNavigationConstant.Companion.DISTANCE_MAX
import com.didi.sdk.walknavigationline.util.WalkNavigationConstant.Companion.DISTANCE_MIN

class WalkNavigationParams(
    var startPoint: LatLng? = null, // 获取上车点位置
    var endPoint: LatLng? = null,  // 获取下车点位置
    var token: String? = "",
    var userId: String? = "",
    var bizType: Int = -1,
    var orderID: String? = "",
    var zIndex: Int = 4,
    var phoneNum: String? = "",
    var walkCallback: WalkNavigationLineCallback? = null,
    var isAllowDrawStraitLine: Boolean = false // 是否允许绘制普通直线
) {
    /**
     * With the defaults, only endpoint distances from 20 to 400 get a line, since the window
     * starts at DISTANCE_MIN and DISTANCE_MAX.
     */
    var maxDistance: Int = DISTANCE_MAX // 超过maxDistance 不进行绘制
    var minDistance: Int = DISTANCE_MIN // 低于 minDistance 不进行绘制
    var isUseRealWalNavi: Boolean = true // 是否调用接口获取真实步行导航 false 在minDistance和maxDistance之间绘制虚拟导航线
    var walkScene: WalkScene = WalkScene.START // 接驾途 下车点起点   行程内， 下车点终点

}

/*
 * Holds the route-choice settings for the on-trip scene. ChooseRouteParamMapper copies the price
 * flag, order stage, car bitmap and tip text into the route chooser's builder, but it does not
 * read the callback or the push provider.
 */
package com.didi.map.flow.scene.ontrip.param

import android.graphics.Bitmap
import com.didi.map.flow.scene.ontrip.provider.IChooseRoutePushProvider
import com.didi.sdk.psgroutechooser.bean.OrderStageInfo
import com.didi.sdk.psgroutechooser.callbacks.ChooseRouteInfoCallback
import java.io.Serializable

/**
 * @Desc 选路参数类
 */
class ChooseRouteParam : Serializable {

    var isShowEstimatedPriceInfo = false // 是否展示预估价信息

    var orderStageInfo: OrderStageInfo? = null

    var carMarkerBitmap: Bitmap? = null // 小车图标

    var tipContent: String? = null

    var chooseRouteInfoCallback: ChooseRouteInfoCallback? = null // 选路监听回调

    var chooseRoutePushProvider: IChooseRoutePushProvider? = null // 选路事件推送

    override fun toString(): String {
        // The label printed is RouteChooserParam, not this class's name, so search logs for that
        // text.
        return "RouteChooserParam {isShowEstimatedPriceInfo: '$isShowEstimatedPriceInfo', carMarkerBitmap: '$carMarkerBitmap', orderStageInfo: '$orderStageInfo', tipContent: '$tipContent', chooseRouteInfoCallback: '$chooseRouteInfoCallback'， chooseRoutePushProvider: '$chooseRoutePushProvider'}"
    }
}

/*
 * Pushes order stage changes and stage details to the scene, and asks it for a stage's entrance
 * display info, which may be absent.
 */
package com.didi.map.flow.scene.ontrip.controller

import com.didi.sdk.psgroutechooser.bean.EntranceShowInfo
import com.didi.sdk.psgroutechooser.bean.OrderStageInfo

interface OrderStageCallback {

    /**
     * 更新订单阶段
     */
    fun onStageChanged(stage: OrderStageInfo.Stage)

    /**
     * 返回的订单阶段附加信息
     */
    fun onOrderStageInfo(stageInfo: OrderStageInfo)

    /**
     * 获取入口信息
     */
    fun getEntranceInfo(stage: OrderStageInfo.Stage): EntranceShowInfo?
}

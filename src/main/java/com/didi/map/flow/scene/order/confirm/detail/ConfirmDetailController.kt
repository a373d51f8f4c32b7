package com.didi.map.flow.scene.order.confirm.detail

import com.didi.bus.transfer.map.scene.BusTransferSceneParam
import com.didi.common.map.model.Padding2

/**
 * Map operations for the transit detail view. ConfirmComposeDetailScene ignores every call except
 * updateSceneParam unless the scene has been entered and not left.
 */
interface ConfirmDetailController {

    /**
     * 用新的 BusTransferSceneParam 更新场景
     * @param busTransferSceneParam 新的 param
     */
    fun update(busTransferSceneParam: BusTransferSceneParam)

    /**
     * 更新 transfer map info
     *
     * @param s 新的 map info
     */
    fun updateTransferMapInfo(s: String?)

    /**
     * 展示地图 logo
     *
     * @param left   logo 左间距
     * @param bottom logo 下间距
     */
    fun showMapLogo(left: Int, bottom: Int)

    /**
     * 关闭地图 logo
     */
    fun hideMapLogo()

    /**
     * 全图展示
     * @param padding padding2
     */
    fun doBestView(padding: Padding2?)

    /**
     * 切换步行指引
     * @param padding padding2
     */
    fun animateToWalkingGuideView(padding: Padding2?)

    /**
     * 切到指定 segment 视角
     *
     * @param segmentIndex index
     */
    fun animateToSegmentView(segmentIndex: String?)

    /**
     * 选中 transit
     */
    fun selectTransit(transitId: String)

    /**
     * 清理已添加的点线 marker
     */
    fun clear()

    /**
     * 刷新场景parma数据
     */
    fun updateSceneParam(
        accKey: String?,
        callerId: String?,
        productId: Int
    )
}

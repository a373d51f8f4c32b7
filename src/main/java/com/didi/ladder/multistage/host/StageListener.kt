package com.didi.ladder.multistage.host

import com.didi.ladder.multistage.config.LAMarginConfig
import com.didi.ladder.multistage.config.LAStageMoveStyle

/**
 * 阶梯具体移动（等级变化，偏移量变化等）监听器
 *
 */
interface StageListener {
    /**
     * 移动偏移量通知
     *
     * @param level     阶梯所处的页面索引值
     * @param moveStyle 移动方式
     * @param offset    移动偏移量 px
     */
    fun onStageMoveTo(level: Int, moveStyle: LAStageMoveStyle, offset: Int){}

    /**
     * 容器实际变化生效时回调
     */
    fun onStageChanged(level: Int) {}

    /**
     * 开始移动
     */
    fun onStageMoveStart(level: Int, moveStyle: LAStageMoveStyle) {}

    /**
     * 容器添加移动View时回调，客户可在此方法中进行自定义数据绑定
     */
    fun onStageBind(stageBean: LAMarginConfig) {}

    /**
     * 容器添加移动view时, 通知view显示
     */
    fun onStageShown(level: Int){}

    /**
     * 容器删除移动view时, 通知view隐藏
     */
    fun onStageHidden(level: Int){}

}

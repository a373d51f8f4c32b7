/*
 * Contract that a stage container implements. It must supply the stage offsets and the animation
 * duration. The other members have defaults: 0 for the maximum number of collapsed pages, a fresh
 * LANavigationConfig, and null for the expanded and collapsed view lists.
 */
package com.didi.ladder.multistage.host

import com.didi.ladder.multistage.config.LANavigationConfig
import com.didi.ladder.multistage.view.StageView

/**
 * 阶梯容器Host接口，具体容器需要实现该接口
 *
 */
interface StageHost {

    /**
     * 最多同时收起多少个页面，默认 0
     */
    fun getMaxStages(): Int = 0

    /**
     * 宿主配置阶梯偏移量
     */
    fun getStageOffsets(): IntArray

    /**
     * 宿主配置阶梯移动方式，默认返回新建的配置
     */
    fun getMoveStyleConfig(): LANavigationConfig {
        // Each call builds a new instance, so the default config is never shared between callers.
        return LANavigationConfig()
    }

    /**
     * 宿主View切换动画时长
     */
    fun getAnimDuration(): Int

    /**
     * 宿主配置展开View
     */
    fun getExpandedViews(): List<StageView>? {
        return null
    }

    /**
     * 宿主配置收起View
     */
    fun getCollapsedViews(): List<StageView>? {
        return null
    }

}

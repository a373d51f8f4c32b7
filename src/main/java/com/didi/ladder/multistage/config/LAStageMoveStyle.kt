package com.didi.ladder.multistage.config

/**
 * 阶段移动枚举
 */
enum class LAStageMoveStyle {
    /*** 跟随手指滑动而滑动*/
    Touch,

    /*** 手指离开之后滑动*/
    Release,

    /*** 滑动至当前阶段*/
    MoveToCurrent,

    /*** 滑动至下一阶段*/
    MoveToNextStage
}

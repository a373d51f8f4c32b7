package com.didi.ladder.multistage.config

/**
 * 导航栏切换动画类型枚举
 */
enum class LANavigationType {
    /*** 透明度切换*/
    Alpha,

    /*** 平移切换*/
    Move
}

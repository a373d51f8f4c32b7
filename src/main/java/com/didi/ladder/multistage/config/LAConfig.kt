/*
 * Groups the settings of a stage container: hex colour strings, edge offsets, scroll flags, a 300
 * ms stage-switch duration, and nested stage, interaction and optional message configs.
 */
package com.didi.ladder.multistage.config

class LAConfig {

    /*** 阶段容器背景颜色*/
    var backgroundColor = LADefaultColors.BACKGROUND_COLOR

    /*** 内容区背景颜色*/
    var contentColor = LADefaultColors.CONTENT_COLOR

    /*** 底部偏移量*/
    var bottomOffset = 0

    /*** 顶部偏移量*/
    var topOffset = 0

    /*** 是否可滚动*/
    var scrollable = true

    /*** 是否自动滚动*/
    var autoScroll = true

    /*** 阶段切换动画时长*/
    var animDuration = 300L

    /*** 消息配置*/
    var communicate: LACommunicateConfig? = null

    /*** 阶段配置*/
    var stage: LAStageConfig = LAStageConfig()

    /*** 交互配置*/
    var interact = LAInteractConfig()
}

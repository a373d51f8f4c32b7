package com.didi.ladder.multistage.config

/**
 * 默认颜色
 */
internal object LADefaultColors {

    /*** 默认内容颜色*/
    const val CONTENT_COLOR = "#F3F6FA"

    /*** 默认背景颜色*/
    const val BACKGROUND_COLOR = "#FFFFFF"
}

package com.didi.ladder.multistage.config

/**
 * 触摸配置
 */
class LAInteractConfig {

    /*** 是否开启滑动能力*/
    var scrollEnabled = true

    /*** 是否开启触摸能力*/
    internal var touchEnabled = true

}

package com.didi.ladder.multistage.config

/**
 * Margin属性配置类
 */
class LAMarginConfig {

    /*** 左间距*/
    var marginStart = 0

    /*** 上间距*/
    var marginTop = 0

    /*** 右间距*/
    var marginEnd = 0

}

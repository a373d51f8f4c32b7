package com.didi.ladder.multistage.config

/**
 * 消息动画枚举类
 */
enum class LACommunicateAnimStyle {

    /*** 普通切换动画*/
    Switch,

    /*** 消息内容切换动画*/
    UpdateContentSwitch,

    /*** 消息消失切换动画*/
    DisappearSwitch,

    /*** 拉伸切换动画*/
    StretchSwitch
}

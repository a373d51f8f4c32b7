package com.didi.ladder.multistage.config

import android.view.View

/**
 * 消息内容配置
 */
class LACommunicateConfig {
    /*** 消息内容View*/
    var anchorView: View? = null

    /*** 动画模式*/
    var animStyle = LACommunicateAnimStyle.DisappearSwitch

    /*** 开始位置*/
    var startOffset = 0

    /*** 结束位置*/
    var endOffset = 0

    /*** 动画时长*/
    var duration = 0L

    /*** 位置索引 */
    var index = -1

    /*** 消息动画状态*/
    internal var running = false

    /*** 消息是否可见*/
    internal var visible = true
}

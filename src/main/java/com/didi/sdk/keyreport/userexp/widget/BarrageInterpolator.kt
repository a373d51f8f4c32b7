/*
 * A linear interpolator that also fires a one-time callback. As the animation runs it tracks how
 * far the view has moved along scrollDistance, and once that passes diffDistance it calls
 * onShowNext.
 */
package com.didi.sdk.keyreport.userexp.widget

import android.view.animation.LinearInterpolator

class BarrageInterpolator(

    /**
     * 水平位移距离
     */
    var scrollDistance: Float,

    /**
     * 执行回调时的水平位移距离
     */
    var diffDistance: Float,

    /**
     * 动画执行回调
     */
    var barrageViewInterface: BarrageView.ShowBarrageViewListener
) : LinearInterpolator() {


    /**
     * 当前弹幕播放是不是第一次执行回调
     */
    private var isFirst = false

    override fun getInterpolation(input: Float): Float {
        // Both sides are truncated to Int. With scrollDistance 1200 and diffDistance 236, the
        // callback fires at the first input above about 0.197. isFirst limits it to one call per
        // instance.
        if (!isFirst && (scrollDistance * input).toInt() > diffDistance.toInt()) {
            isFirst = true
            barrageViewInterface.onShowNext()
        }
        return super.getInterpolation(input)
    }

}

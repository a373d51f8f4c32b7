/*
 * Plays a strip of scrolling comment bubbles. For each item from setData, a ViewHolder builds a
 * view, and an ObjectAnimator slides it from the container width to minus its own width.
 * showMessage steps through START, NEXT and END. Each item's BarrageInterpolator triggers NEXT
 * once the item has moved its own width plus a 12dp gap, so items follow at a fixed spacing.
 * Finished views go to cacheList for reuse.
 */
package com.didi.sdk.keyreport.userexp.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView


import com.didi.sdk.keyreport.R
import com.didi.sdk.keyreport.tools.CommonUtil
import com.didi.sdk.keyreport.tools.DimenUtil

import java.util.LinkedList

/**
 * @description 弹幕自定义view:可重复播放，也可设置单次播放
 */

class BarrageView(
    context: Context?,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private var viewHolder: ViewHolder? = null

    /**
     * cancel clears this list object, which is the same list the caller passed to setData.
     */
    private var datas: MutableList<*>? = null

    /**
     * 当前已显示的个数
     */
    private var currentIndex = 0

    /**
     * 每条弹幕播放的平均时间:是根据每条弹幕滚动的同样动画距离，得出速度-时间
     */
    private val PER_DURATION = 15f

    /**
     * view的复用: 缓存动画已播完的弹幕view
     */
    internal  var cacheList = LinkedList<View>()

    /**
     * Each animator's end listener removes it from this list.
     */
    private val runningAnimators = mutableListOf<Animator>()

    var isStart: Boolean = false

    /**
     * When true, playback wraps from the last item to the first. When false, it stops after the
     * last item.
     */
    var isRepeat: Boolean = true

    /**
     * showMessage dispatches by direct, synchronous recursion. There is no queue and no delay.
     */
    private fun showMessage(msg:Int) {
        when (msg) {
            MESSAGE_START -> {
                //第一次转圈而已
                showMessage(MESSAGE_NEXT)
            }

            MESSAGE_NEXT -> {
                // NEXT adds one item and advances the index. Once the index reaches datas.size, or
                // playback has stopped, it falls through to END.
                if (isStart && datas != null && currentIndex < datas!!.size) {
                    addView()
                    currentIndex++
                } else {
                    /**
                     * 视图处理
                     */
                    showMessage(MESSAGE_END)
                }

            }
            MESSAGE_END -> {
                if (isRepeat) {
                    // With 3 items, after the last one currentIndex is 3. It resets to 0, and item
                    // 0 starts as soon as the last item has cleared its gap.
                    if (currentIndex != 0)//用于避免present为0，死循环就是先循环结束回调到start再到end就是这样
                    {
                        currentIndex = 0
                        showMessage(MESSAGE_NEXT)
                    }
                }
            }
        }
    }


    /**
     * Builds the view for datas[currentIndex], reusing a cached view as convertView when one
     * exists. showMessage increments the index only after this returns.
     */
    private fun addView() {
        if (datas == null || datas!!.isEmpty()) {
            return
        }
        var itemView: View? = null
        if (!cacheList.isEmpty() && viewHolder != null) {
            val convertView = cacheList.poll()
            itemView = viewHolder!!.getItemView(convertView, context, datas!![currentIndex],currentIndex)
        } else if (viewHolder != null) {
            itemView = viewHolder!!.getItemView(null, context, datas!![currentIndex],currentIndex)
        }

        itemView?.let {
            addView(itemView)
            val brrageWidth = getBrrageWidth(itemView)
            // The total travel equals getScrollDistance, and the item ends fully past the left
            // edge.
            val animator = ObjectAnimator.ofFloat(itemView, "translationX", getContainerWidth(itemView.context), -brrageWidth)
            //设置平移的时间
            animator.duration = getScrollDuration(brrageWidth)
            //设置平移的插值器
            animator.interpolator =
                BarrageInterpolator(getScrollDistance(brrageWidth), getDiffDistance(brrageWidth), object : ShowBarrageViewListener {
                    // Runs from inside the interpolation, so the next item is added while this one
                    // is still moving.
                    override fun onShowNext() {
                        //最后一个弹幕開始动画就回调执行下个弹幕的动画
                        showMessage(MESSAGE_NEXT)
                    }
                })
            animator.addListener(object : AnimatorListenerAdapter() {
                // Also runs when the animator is cancelled, so pausing or restarting moves running
                // views into the cache as well.
                override fun onAnimationEnd(animation: Animator) {
                    runningAnimators.remove(animator)
                    animator.cancel()
                    itemView.clearAnimation()
                    removeView(itemView)
                    cacheList.add(itemView)

                }
            })
            runningAnimators.add(animator)
            animator.start()
        }
    }

    private fun cancelAnimators() {
        // Iterates over a copy because each cancel runs onAnimationEnd, which removes the animator
        // from runningAnimators.
        runningAnimators.toList().forEach { it.cancel() }
    }

    private fun isCacheValid(): Boolean {
        //超过20个时清空缓存
        if (cacheList.size > 20) {
            cacheList.clear()
            return false
        }
        return true
    }

    private fun getContainerWidth(context: Context): Float {
        return CommonUtil.getScreenWidthWithoutCathe(context) - DimenUtil.dip2px(context, 40f).toFloat()
    }

    private fun getSendMessageDuration(brrageWidth: Float, delta: Long): Long {
        return ((brrageWidth + DimenUtil.dip2px(context, 12f).toFloat()) * PER_DURATION + delta).toLong()
    }

    private fun getDiffDistance(brrageWidth: Float): Float {
        // This is the distance an item travels before the next one starts.
        return brrageWidth + DimenUtil.dip2px(context, 12f).toFloat()
    }

    /**
     * PER_DURATION is milliseconds per pixel. For example, a 200px item in a 1000px container
     * travels 1200px over 18000ms, so every item moves at the same speed.
     */
    private fun getScrollDuration(brrageWidth: Float): Long {
        return ((brrageWidth + getContainerWidth(context)) * PER_DURATION).toLong()
    }

    private fun getScrollDistance(brrageWidth: Float): Float {
        return brrageWidth + getContainerWidth(context)
    }

    /**
     * The width is the measured text plus 15dp plus 12dp. For example, 150px of text at density 2
     * gives 150+30+24=204px. Each item view must contain a TextView with id tv_content.
     */
    private fun getBrrageWidth(itemView: View?): Float {
        if (itemView == null) {
            return 0f
        }
        val textView = itemView.findViewById<View>(R.id.tv_content) as TextView
        //text_width+右边设定的padding+汽泡左边空白区域
        return textView.paint.measureText(textView.text.toString()) + DimenUtil.dip2px(context, 15f) + DimenUtil.dip2px(context, 12f)
    }

    /**
     * Neither copies the list nor starts playback. Call start afterwards.
     */
    fun setData(list: MutableList<*>?, viewHolder: ViewHolder?) {
        datas = list
        this.viewHolder = viewHolder
    }

    /**
     * Cancelling first sends running views to cacheList through their end listeners. Playback then
     * restarts from item 0.
     */
    fun start() {
        cancelAnimators()
        for (i in 0 until childCount) {
            getChildAt(i).animation?.cancel()
        }
        removeAllViews()
        currentIndex = 0
        isStart = true
        showMessage(MESSAGE_START)
    }

    fun onResume() {
        if (!isStart) {
            isStart = true
            showMessage(MESSAGE_NEXT)
        }
    }

    /**
     * With isStart false, this NEXT falls to END. If isRepeat is true and currentIndex is nonzero,
     * END resets it to 0, so a later onResume starts from the first item.
     */
    fun onPause() {
        isStart = false
        cancelAnimators()
        showMessage(MESSAGE_NEXT)
    }

    fun onDestroy() {
        cancel()
    }


    /**
     * Also empties the caller's list and drops views without caching them. A later start then
     * shows nothing until items are supplied again.
     */
    private fun cancel() {
        isStart = false
        currentIndex = 0
        datas?.clear()
        removeAllViews()
    }


    interface ShowBarrageViewListener {
        //最后一个弹幕開始动画就回调执行下个弹幕的动画
        fun onShowNext()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancel()
    }

    interface ViewHolder {
        /**
         * convertView is either a view taken from cacheList or null. index is the item's position
         * in datas.
         */
        fun getItemView(convertView: View?, context: Context, item: Any?,index:Int): View?
    }

    companion object {
        private const val TAG = "BarrageView"

        const val MESSAGE_START = 1000
        const val MESSAGE_NEXT = 1001
        const val MESSAGE_END = 1002
    }
}

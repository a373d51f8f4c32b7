/*
 * Lays out three OldSatisfactionView items for levels 1, 2 and 3 in an evenly weighted row and
 * routes taps between them. setLevelData replaces any non-null maps and rebuilds every item, and
 * setLevel selects a level without notifying anyone. A tap either selects the level and notifies
 * at once, or, while level changes are disabled, only shows the click icon and notifies 200 ms
 * later.
 */
package com.didi.es.comp.commentEvaluation.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.didi.es.psngr.R
import com.didi.sdk.util.UiThreadHandler

class ThreeLevelSatisfactionView : LinearLayout {

    /**
     * This is set in each constructor before init runs, so the first rebuildViews call already has
     * a context to create items with.
     */
    private var context: Context? = null
    /**
     * The LinkedHashMap keeps iteration in level order 1, 2, 3, which setLevel and
     * setCheckedForIndex walk.
     */
    private val levelViews: MutableMap<Int, OldSatisfactionView> = LinkedHashMap()
    private var changeListener: LevelChangeListener? = null
    /**
     * When this is false, taps no longer change the checked item. They only show the click icon
     * and report the level after a delay.
     */
    private var levelChangeEnabled = true
    private val levelTexts: MutableMap<Int, String> = LinkedHashMap()
    private val grayIcons: MutableMap<Int, String> = LinkedHashMap()
    private val lightIcons: MutableMap<Int, String> = LinkedHashMap()
    private val gifIcons: MutableMap<Int, String> = LinkedHashMap()

    constructor(context: Context) : super(context) {
        this.context = context
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.context = context
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.context = context
        init()
    }

    private fun init() {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_HORIZONTAL
        rebuildViews()
    }

    /**
     * 设置等级文本
     * 设置对应等级未选中态的图片
     * 设置对应等级的高亮图片
     */
    fun setLevelData(levelText: Map<Int, String>?, grayIcon: Map<Int, String>?, lightIcon: Map<Int, String>?, gifIcon: Map<Int, String>?) {
        // A null argument keeps the previous map for that part; a non-null argument fully replaces
        // it.
        if (levelText != null) {
            levelTexts.clear()
            levelTexts.putAll(levelText)
        }
        if (grayIcon != null) {
            grayIcons.clear()
            grayIcons.putAll(grayIcon)
        }
        if (lightIcon != null) {
            lightIcons.clear()
            lightIcons.putAll(lightIcon)
        }
        if (gifIcon != null) {
            gifIcons.clear()
            gifIcons.putAll(gifIcon)
        }
        rebuildViews()
    }

    private fun rebuildViews() {
        // Any text map without exactly three entries is replaced by the built-in strings. For
        // example, passing only {1: "text"} loses that text too.
        if (levelTexts.size != 3) {
            levelTexts.clear()
            levelTexts[1] = resources.getString(R.string.end_evaluation_lower)
            levelTexts[2] = resources.getString(R.string.end_evaluation_medium)
            levelTexts[3] = resources.getString(R.string.end_evaluation_higher)
        }

        // Each rebuild discards the old items along with their checked state and pending
        // animations. The level has to be set again after setLevelData.
        context?.apply {
            removeAllViews()
            levelViews.clear()
            for ((index, i) in listOf(1, 2, 3).withIndex()) {
                val view = OldSatisfactionView(this).apply {
                    setIconMaps(grayIcons, lightIcons, gifIcons)
                    // Each item starts unchecked with the gray icon and shares the same maps. Its
                    // click listener is bound to level i.
                    updateIcon(i, false)
                    setLevelText(levelTexts[i] ?: "")
                    setOnClickListener(LevelClickListener(i, context, this@ThreeLevelSatisfactionView))
                }
                levelViews[i] = view
                // Zero width with weight 1 splits the row into three equal columns.
                val layoutParam = LayoutParams(0, LayoutParams.WRAP_CONTENT).apply {
                    weight = 1f
                    gravity = Gravity.CENTER
                }
                this@ThreeLevelSatisfactionView.addView(view, layoutParam)
            }
        }
    }

    fun setOnTouchLevelChangeListener(listener: LevelChangeListener) {
        changeListener = listener
    }

    /**
     * Unlike a tap, this ignores levelChangeEnabled, does not cancel other items' pending icon
     * swaps, and does not notify changeListener.
     */
    fun setLevel(level: Int) {
        for ((key, value) in levelViews) {
            value.setChecked(key, key == level)
            if (key == level) {
                value.showLevel(level)
            }
        }
    }

    private fun setCheckedForIndex(level: Int) {
        if (levelChangeEnabled){
            for ((key, value) in levelViews) {
                value.setChecked(key, key == level)
                if (key ==level){
                    value.showLevel(level)
                } else {
                    // 取消动画
                    UiThreadHandler.removeCallbacks(value.changeRunnable)
                }
            }
            // The listener is notified even when the tapped level was already checked.
            changeListener?.onLevelChanged(level)
        } else {
            // 控制动画
            levelViews[level]?.setClickIcon(level)
            // The listener runs 200 ms after the tap, and the checked item stays as it was in this
            // branch.
            UiThreadHandler.postDelayed( { changeListener?.onLevelChanged(level) }, 200)
        }
    }

    /**
     * 设置评价等级是否可改变
     */
    fun setLevelChangeEnable(isChange: Boolean) {
        levelChangeEnabled = isChange
    }

    /**
     * Binds one level to the owning view, so a tap reaches its private setCheckedForIndex.
     */
    private class LevelClickListener(
            private val level: Int,
            private val context: Context,
            private val owner: ThreeLevelSatisfactionView
            ): OnClickListener {

        override fun onClick(v: View?) {
            owner.setCheckedForIndex(level)
        }
    }

    interface LevelChangeListener {
        fun onLevelChanged(level: Int)
    }

}

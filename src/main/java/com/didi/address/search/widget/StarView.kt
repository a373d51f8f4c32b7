/*
 * Shows one star as a background layout with a fill view inside it; the fill's width sets how much
 * of the star is coloured. initView inflates the layout into this frame and keeps the three child
 * references the setters use. StarBar sizes the star first, then sets the fill ratio, drawable and
 * visibility.
 */
package com.didi.address.search.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.didi.address.R

/**
 * 单个星星View
 */
class StarView : FrameLayout {
    // 星级背景bar（有可能会根据实际数值动态改宽度
    private var backgroundLayout: FrameLayout? = null

    //星级评分的view
    private var accurateStarView: View? = null

    //宫格内嵌的的星级
    private var innerStarView: ImageView? = null

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.address_search_star_view, this)
        backgroundLayout = findViewById(R.id.star_background_layout)
        accurateStarView = findViewById(R.id.accurate_star)
        innerStarView = findViewById(R.id.iv_star)
    }

    /**
     * 设置星级评分view的显隐
     *
     * @param visibility 显隐visibility
     */
    fun setStarBackgroundVisibility(visibility: Int) {
        // Controls only the fill view; the background layout stays visible either way.
        if (accurateStarView != null) {
            accurateStarView!!.visibility = visibility
        }
    }

    /**
     * View的内部背景图片
     * @param drawable 设置指定背景图片
     */
    fun setStarBackground(drawable: Drawable) {
        // Assigning a drawable also makes the fill visible, so a later visibility call decides the
        // final state.
        if (accurateStarView != null) {
            accurateStarView!!.visibility = VISIBLE
        }
        accurateStarView?.background = drawable
    }

    /**
     * 设置一颗星的填充比例
     *
     * @param ratio 填充比例
     */
    fun setAccurateStar(ratio: Float) {
        if (backgroundLayout != null) {
            // Reads the width already held in the background's layout params, so it must follow
            // setStarViewWidth and needs a pixel width, not a match or wrap constant. A 20 px star
            // with ratio 0.5 gives a 10 px fill at the same height.
            val starWidth = backgroundLayout!!.getLayoutParams().width
            val layoutParams = FrameLayout.LayoutParams((starWidth * ratio).toInt(), backgroundLayout!!.getLayoutParams().height)
            accurateStarView?.layoutParams = layoutParams
        }
    }

    /**
     * 设置星级背景的宽高
     */
    fun setStarViewWidth(width: Int) {
        // Changes the existing params in place without a new layout request; StarBar calls it
        // before the star is added to the row.
        backgroundLayout?.getLayoutParams()?.width = width
    }

    fun setStarViewHeight(height: Int) {
        backgroundLayout?.getLayoutParams()?.height = height
    }

    /**
     * 设置圆角大小
     * @param radius 圆角半径
     */
    fun setCornerRadius(radius: Float) {
        // Replaces the layout's background with a rounded solid shape in the star background
        // colour.
        backgroundLayout?.let {
            val drawable = GradientDrawable().apply {
                setCornerRadius(radius)
                setColor(ContextCompat.getColor(it.context, R.color.address_search_star_bg))
            }
            backgroundLayout!!.background = drawable
        }
    }

    /**
     * 设置中内嵌星的宽高
     */
    fun setInnerStarWidth(width: Int) {
        innerStarView?.getLayoutParams()?.width = width
    }

    fun setInnerStarHeight(height: Int) {
        innerStarView?.getLayoutParams()?.height = height
    }

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Same lazily filled id-to-view map as StarBar's; an id that is not found is looked up again
     * on each call.
     */
    fun getViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    fun clearViewCache() {
        viewCache?.clear()
    }
}

/*
 * Draws a horizontal star rating followed by the numeric score, in one of two modes. addStarViews
 * appends maxStar StarView children, each fully filled, partly filled or left empty according to
 * the score. setStar instead inflates a single bar whose coloured width is computed in dp from the
 * score. Both modes end by appending a score TextView through addScoreText, and each call appends
 * children without removing earlier ones. getViewById keeps found views in a map until
 * clearViewCache empties it.
 */
package com.didi.address.search.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.didi.address.R
import com.didi.hawaii.utils.DisplayUtils
import com.didi.nav.driving.common.util.DensityUtil

import kotlin.math.ceil
import kotlin.math.floor

/**
 * 星级样式类
 */
class StarBar : LinearLayout {
    /**
     * setStar's width formulas treat the full bar as FULL_WIDTH_DP wide, made of STAR_WIDTH_DP
     * stars separated by GAP_DP, with MARGIN_DP taken off; addStarViews does not use these values.
     */
    companion object {
        // 0到5星的星级背景机高度(dip)
        private const val STAR_HEIGHT_DP = 11f

        // 五星所在容器的宽度
        private const val FULL_WIDTH_DP = 51.5f

        //单个星星宽度
        private const val STAR_WIDTH_DP = 6.5f

        // 边距
        private const val MARGIN_DP = 4f

        // 星与星的间隙
        private const val GAP_DP = 2.5f

        // 总共的星星数
        private const val DEFAULT_MAX_STAR = 5
    }

    // 星星综合数
    private var maxStar: Int = DEFAULT_MAX_STAR

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * Shared by every constructor so the stars and score text sit in one row, centred vertically.
     */
    private fun initView() {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    /**
     * Only affects later addStarViews calls, which create this many StarView children; zero or a
     * negative count creates none and leaves only the score text.
     */
    fun setMaxStar(starCount: Int) {
        maxStar = starCount
    }

    /**
     * 添加指定星级背景View
     * @param score          整个评分，如3.1、3.5、4.9等
     * @param starWidth      单个星星的宽度
     * @param starHeight     单个星星的高度
     * @param cornerRadius   圆角大小
     * @param innerStarWidth 中间内嵌星星的宽度
     * @param innerStarHeight 中间内嵌星星的高度
     */
    fun addStarViews(score: Float, starWidth: Int = 0, starHeight: Int = 0, cornerRadius: Float = 0f, innerStarWidth: Int = 0, innerStarHeight: Int = 0) {
        // 是否有评分
        val hasScore = score > 0
        // 按最大星数循环，i代表的是index
        for (i in 0 until maxStar) {
            // 判断该星是否有分值
            val fullStar = i < score
            // Each star is a fresh StarView; the size and corner setters below run only for
            // positive arguments, so the default 0 keeps the sizes from the StarView layout.
            val starView = StarView(context)
            if (starWidth > 0) {
                starView.setStarViewWidth(starWidth)
            }
            if (starHeight > 0) {
                starView.setStarViewHeight(starHeight)
            }
            if (cornerRadius > 0) {
                starView.setCornerRadius(cornerRadius)
            }
            if (innerStarWidth > 0) {
                starView.setInnerStarWidth(innerStarWidth)
            }
            if (innerStarHeight > 0){
                starView.setInnerStarHeight(innerStarHeight)
            }
            if (hasScore && fullStar) {
                // A filled star is partial when its upper bound i + 1 exceeds the score. For 3.5,
                // i = 0..2 are full, i = 3 is partial since 4 > 3.5, and i = 4 fails i < score and
                // is hidden. For 3.0, i = 3 already fails i < score, so no partial star appears.
                if (i + 1 <= maxStar && i + 1 > score) {
                    // 非整星：按小数部分显示
                    val accurateRatio = (10 * score % 10) * 0.1f
                    // (10 * score) % 10 keeps the first decimal, so 3.5 gives 35 % 10 = 5 and a
                    // ratio of 0.5. setAccurateStar reads the background width, which is why
                    // setStarViewWidth ran earlier in this iteration.
                    starView.setAccurateStar(accurateRatio)
                    // 非整星选中具体实现
                    if (cornerRadius > 0) {
                        // createRoundRect rounds only the left corners, so the cut-off right edge
                        // of a partial fill stays square.
                        val shapeDrawable = createRoundRect(
                            cornerRadius,
                            ContextCompat.getColor(context, R.color.address_search_filter_brand_text_selected_bg)
                        )
                        starView.setStarBackground(shapeDrawable)
                    } else {
                        val drawable = context.resources.getDrawable(R.drawable.address_star_half_selected_bg)
                        starView.setStarBackground(drawable)
                    }
                } else {
                    // 整星选中具体实现
                    if (cornerRadius > 0) {
                        // A full star rounds all four corners with the same radius and uses the
                        // same selected colour as the partial case.
                        val shapeDrawable = GradientDrawable().apply {
                            setCornerRadius(cornerRadius);
                            setColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.address_search_filter_brand_text_selected_bg
                                )
                            );
                        }
                        starView.setStarBackground(shapeDrawable)
                    } else {
                        val drawable = context.resources.getDrawable(R.drawable.address_star_selected_bg)
                        starView.setStarBackground(drawable)
                    }
                }
                starView.setStarBackgroundVisibility(VISIBLE)
            } else {
                // Stars the score does not reach hide their fill with GONE, leaving only the
                // StarView's background layout.
                starView.setStarBackgroundVisibility(GONE)
            }
            addView(starView)
        }

        // The score text is added after the last star, so it sits to their right.
        addScoreText(score)
    }
    /**
     * The radii array holds x/y pairs ordered top-left, top-right, bottom-right, bottom-left, so
     * only the two left corners get radius r.
     */
    private fun createRoundRect(r: Float, color: Int): ShapeDrawable {
        val rr = floatArrayOf(r, r, 0f, 0f, 0f, 0f, r, r)
        val routeRoundRectShape = RoundRectShape(rr, null, null)
        val shapeDrawable = ShapeDrawable(routeRoundRectShape)
        shapeDrawable.paint.color = color
        shapeDrawable.paint.style = Paint.Style.FILL_AND_STROKE
        return shapeDrawable
    }

    /**
     * 设置整个的星级背景
     * @param   score 总分 3.1、3.5、4.9
     */
    fun setStar(score: Float) {
        //直接引布局文件星级布局
        val starBgView =
            LayoutInflater.from(context).inflate(R.layout.address_search_star_layout, null)
        // The gradient and the score-derived size are applied to this inner view, while the
        // inflated root is what gets added to the row.
        val setBgView = starBgView.findViewById<View>(R.id.star_bg_view)
        //添加背景view
        val starGradientDrawable = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(Color.parseColor("#FF9A0D"), Color.parseColor("#FF5E0D"))
        )
        //5星的通用高度
        val starHeight = DensityUtil.dip2px(context, STAR_HEIGHT_DP)
        val radius = DensityUtil.dip2px(context, 3f).toFloat()
        // Radii pairs run top-left, top-right, bottom-right, bottom-left, so only the left end is
        // rounded and a partial bar ends square.
        starGradientDrawable.setCornerRadii(
            floatArrayOf(
                radius,
                radius,
                0f,
                0f,
                0f,
                0f,
                radius,
                radius
            )
        )
        //获取浮点数小数点
        val tmp = score % 1.0f
        //获取浮点数的基数
        val base = floor(score.toDouble()).toInt()
        // Cases are tested in order with exact float equality. 0 collapses the bar to 0×0, 4.9 and
        // 5.0 use fixed widths of 48.5 dp and 51.5 dp, whole scores use the per-star formula, and
        // every other score uses the fractional one.
        when {
            //零分
            score == 0f -> {
                // A zero score keeps the view but gives it no size, so no coloured bar shows.
                val zeroStarViewParams = RelativeLayout.LayoutParams(0, 0)
                setBgView.layoutParams = zeroStarViewParams
            }
            // 星级四点九分
            score == 4.9f -> {
                //星级总长度为51.5dp
                val notFulLDp = 48.5f
                val nineScoreWidth = DensityUtil.dip2px(context, notFulLDp)
                val nineStarViewParams = RelativeLayout.LayoutParams(nineScoreWidth, starHeight)
                setBgView.layoutParams = nineStarViewParams
            }
            score == 5.0f -> {
                // 星级五点零分
                starGradientDrawable.cornerRadius = radius
                // Setting a single cornerRadius replaces the left-only radii set above, rounding
                // both ends of the full bar.
                val fullStarWidth = DensityUtil.dip2px(context, FULL_WIDTH_DP)
                val fullStarViewParams = RelativeLayout.LayoutParams(fullStarWidth, starHeight)
                setBgView.layoutParams = fullStarViewParams
            }
            ///整星的处理一星一星的处理去掉左右两边的间距
            tmp.compareTo(0.0) == 0 -> {
                // Each missing star removes STAR_WIDTH_DP, plus one gap fewer than the number of
                // missing stars, then 1.5 dp and the margin. For score 3: 51.5 − 13 − 2.5 − 1.5 −
                // 4 = 30.5 dp.
                var starWidthDp =
                    FULL_WIDTH_DP - STAR_WIDTH_DP * (5 - score) - (5 - score - 1) * GAP_DP - 1.5f

                //减去边距
                starWidthDp -= MARGIN_DP
                //dp转px
                val starWidth = DensityUtil.dip2px(context, starWidthDp)
                val starViewParams = RelativeLayout.LayoutParams(starWidth, starHeight)
                setBgView.layoutParams = starViewParams
            }
            else -> {
                //非整星评分的计算方法
                //总长度-缺少的星宽-缺少的间隙-边距
                var starWidthDp = FULL_WIDTH_DP - (5 - score) * STAR_WIDTH_DP - (5 - ceil(score.toDouble()).toFloat()) * GAP_DP - MARGIN_DP

                //dp转px
                val starWidth = DensityUtil.dip2px(context, starWidthDp)
                // The fractional formula subtracts the missing star width in proportion but
                // removes a gap only for each fully missing star. For 3.5: 51.5 − 1.5 × 6.5 − (5 −
                // 4) × 2.5 − 4 = 35.25 dp before conversion to px.
                val starViewParams = RelativeLayout.LayoutParams(starWidth, starHeight)
                setBgView.layoutParams = starViewParams
            }
        }
        //赋值给原始的背景View
        setBgView.background = starGradientDrawable

        // The layout is inflated with no parent, so addView assigns LinearLayout default params
        // here; the cast below relies on them and must stay after this call.
        addView(starBgView)

        //设置一个View的间隙
        val rllp = starBgView.layoutParams as LayoutParams
        // A MARGIN_DP right margin separates the bar from the score text added next.
        rllp.setMargins(0, 0, DensityUtil.dip2px(context, MARGIN_DP), 0)
        starBgView.layoutParams = rllp

        addScoreText(score)

    }

    /** 添加分数 */
    private fun addScoreText(score: Float) {
        // Inflated without a parent, so the layout's root must be a TextView for this cast to
        // succeed; its params are replaced below.
        val textView = LayoutInflater.from(context).inflate(R.layout.poi_one_address_score_view, null) as TextView
        // Uses Kotlin's Float text, so 5f reads "5.0" and 3.5f reads "3.5".
        textView.text = "$score"

        val layoutParams =
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(0, 0, DisplayUtils.dip2px(context, 6f), DisplayUtils.dip2px(context, 1f))
        textView.layoutParams = layoutParams

        // setTextSize without a unit uses sp, so this fixes the size at 12 sp whatever the layout
        // sets.
        textView.textSize = 12f

        addView(textView)
    }

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Looks up a child once and keeps it in a lazily created map. A missing id stores null and is
     * searched again on every call. Entries stay until clearViewCache, so a view removed later can
     * still be returned.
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

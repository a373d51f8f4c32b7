/*
 * Builds one horizontal row of extra details for a place search result and decides how many of
 * them fit. bindPoiInfo clears the row and works out the width still free. It then walks the item
 * list and turns each entry into a child view according to its type: a star bar, a transit tag,
 * plain or price text, a grouped chain tag, or a charging badge. Every width check measures the
 * candidate view and the row with the same open-ended specs. When their summed width exceeds the
 * free width, the walk ends and the row shows only what was already added. Text styling is shared
 * through applyTagStyle. The row's top margin is set through ConstraintLayout.LayoutParams, so the
 * row must be a child of a ConstraintLayout.
 */
package com.didi.address.search.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.didi.address.R
import com.didi.address.search.PoiViewBinder
import com.didi.hawaii.utils.DisplayUtils
import com.didi.nav.driving.common.util.DensityUtil
import com.sdk.poibase.PoiLog
import com.sdk.poibase.model.ContentAndColor
import com.sdk.poibase.model.RpcPoi

class DeepInfoLayout : LinearLayout {

    companion object{
        private var TAG = "DeepInfoLayout"
        private const val DEFAULT_POSITION = "default"
        private const val LEFT_POSITION = "left"
        private const val MIDDLE_POSITION = "middle"
        private const val RIGHT_POSITION = "right"
    }

    /**
     * Corner radius for standalone tags and chain containers; it also rounds only the outer
     * corners of chain sub-items.
     */
    var mTagCorner = PoiViewBinder.getTagCorner(context)
    /**
     * Used as the right padding when there is no bottom layout, and as the right margin of items
     * with lineBreakMode 1.
     */
    var mInDepthInfoRightMargin = DensityUtil.dp2px(context, 78f)
    /**
     * A single builder reused by every "average" item; each use clears it before appending.
     */
    private val mPriceBuilder = SpannableStringBuilder()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?,
                def: Int) : super(context, attrs, def)

    /**
     * The colorItems order is the display order. If the list is null or empty, the row is hidden
     * and the layout params are left untouched.
     */
    fun bindPoiInfo(poiInfo: RpcPoi, mIsHasBottomLayout: Boolean, colorItems: List<ContentAndColor>?,
                    maxW: Int, estimateW: Int, extMaxRightWidth: Int, isCompactMode: Boolean = false) {
        removeAllViews()
        // With a bottom layout the caller's extMaxRightWidth is reserved instead of the fixed 78dp
        // margin.
        var paddingH: Int = if (mIsHasBottomLayout) extMaxRightWidth else mInDepthInfoRightMargin
        // Example: maxW 1000, estimateW 400 and paddingH 200 leave remainWidth 400 px for all
        // children together.
        val remainWidth = maxW - estimateW - paddingH
        // MAX_VALUE shr 1 is 2^30-1, the largest size the 30-bit MeasureSpec field holds, so
        // AT_MOST lets each view report its natural width.
        val w = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE shr 1, View.MeasureSpec.AT_MOST)
        val h = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE shr 1, View.MeasureSpec.AT_MOST)
        if (!colorItems.isNullOrEmpty()) {
            // The cast throws ClassCastException if the parent does not supply ConstraintLayout
            // params.
            val param = layoutParams as ConstraintLayout.LayoutParams
            // The top margin is 4.5dp when there is neither an address nor a business district
            // line above, and 20dp otherwise. Compact mode then overrides both to 2dp.
            if (poiInfo.base_info?.address.isNullOrEmpty()
                    && poiInfo.extend_info?.business_district.isNullOrEmpty()) {
                param.topMargin = DisplayUtils.dip2px(context, 4.5f)
            } else {
                param.topMargin = DisplayUtils.dip2px(context, 20f)
            }
            if (isCompactMode) {
                param.topMargin = DisplayUtils.dip2px(context, 2f)
            }
            layoutParams = param
            var indepthInfoView: View?
            outside@ for (contentAndColor in colorItems) {
                // Types not listed below are skipped without adding anything.
                when (contentAndColor.type) {
                    "star" -> {
                        addStarBar(contentAndColor)
                    }

                    "transit" -> {
                        // A true result means the item did not fit. Returning here keeps the
                        // children added so far and drops every later item.
                        if (addTransitTag(contentAndColor, w, h, remainWidth)) {
                            visibility = View.VISIBLE
                            return
                        }
                    }

                    "text", "average" -> {
                        if (addTextItem(this@DeepInfoLayout, contentAndColor, w, h, remainWidth)) {
                            visibility = View.VISIBLE
                            return
                        }
                    }
                    "chain_tag" -> {
                        if (addChainTag(contentAndColor, w, h, remainWidth)) {
                            visibility = View.VISIBLE
                            return
                        }
                    }
                    "fast", "slow" -> {
                        // The width check is done inline for charging badges. A misfit breaks out
                        // of the loop instead of returning, and ends up just as visible.
                        indepthInfoView = ChargingStationView(context)
                        (indepthInfoView as ChargingStationView).setStyleByType(contentAndColor.type)
                        if (contentAndColor.content != null) {
                            (indepthInfoView as ChargingStationView).setText(contentAndColor.content)
                        }
                        try {
                            if (!contentAndColor.contentColor.isNullOrEmpty()) {
                                (indepthInfoView as ChargingStationView).setTextColor(Color.parseColor(contentAndColor.contentColor))
                            }
                        } catch (e: Exception) {
                            PoiLog.e(TAG, "Exception:" + e.toString())
                        }
                        indepthInfoView!!.measure(w, h)
                        // Measuring the row with its current children gives the width already
                        // used. Example: used 300, badge 60, remainWidth 350 gives 360 > 350, so
                        // the walk stops.
                        measure(w, h)
                        val indepthItemWidth = indepthInfoView!!.measuredWidth + measuredWidth
                        if (remainWidth < indepthItemWidth) {
                            break@outside
                        }
                        addView(indepthInfoView)
                    }
                }
            }
            // The row is made visible even if every item was skipped.
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
    }

    //返回true表示剩余宽度放不下该项
    private fun addTextItem(
        view: ViewGroup,
        info: ContentAndColor,
        widthMeasureSpec: Int,
        heightMeasureSpec: Int,
        remainWidth: Int,
        isTag: Boolean = true,
        position: String = DEFAULT_POSITION
    ): Boolean {
        // Inflated without a parent, so the view has no layout params until applyTagStyle assigns
        // them.
        var indepthInfoView = LayoutInflater.from(context)
            .inflate(R.layout.address_saerch_indepth_info_view, null) as TextView
        indepthInfoView.text = if (info.type == "average") {
            val content = info.content
            // Both the text and the old spans must be cleared, or spans from an earlier price
            // would remain on the reused builder.
            mPriceBuilder.clear()
            mPriceBuilder.clearSpans()
            mPriceBuilder.append("¥")
            mPriceBuilder.setSpan(AbsoluteSizeSpan(DisplayUtils.dip2px(context, 9f)), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            mPriceBuilder.append(content)
            // Example: content "45" builds "¥45" with the sign at 9dp over [0,1) and the amount at
            // 12dp over [1,3).
            mPriceBuilder.setSpan(AbsoluteSizeSpan(DisplayUtils.dip2px(context, 12f)), 1, content.length + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            mPriceBuilder
        } else {
            info.content
        }
        try {
            // Color.parseColor throws IllegalArgumentException for an unparseable string; it is
            // logged and the layout's default text color stays.
            if (!TextUtils.isEmpty(info.contentColor)) {
                indepthInfoView.setTextColor(Color.parseColor(info.contentColor))
            }
        } catch (e: Exception) {
            PoiLog.e(TAG, "Exception:" + e.toString())
        }
        indepthInfoView!!.measure(widthMeasureSpec, heightMeasureSpec)
        // This always measures the DeepInfoLayout itself, even when view is a chain container, so
        // the check is against the whole row's used width.
        measure(widthMeasureSpec, heightMeasureSpec)
        val indepthItemWidth = indepthInfoView!!.measuredWidth + measuredWidth
        // Only lineBreakMode 0 is width-checked. Mode 1 items are always added and are truncated
        // by applyTagStyle instead.
        if (info.lineBreakMode == 0 && remainWidth < indepthItemWidth) {
            return true
        }
        applyTagStyle(view, info, indepthInfoView, isTag, position)
        return false
    }

    /**
     * Builds the background, corners, margins and padding for a text item and adds it to the given
     * parent. That parent is either this row or a chain container.
     */
    private fun applyTagStyle(
        view: ViewGroup,
        info: ContentAndColor,
        infoView: TextView,
        isTag: Boolean,
        position: String = DEFAULT_POSITION
    ) {
        // A left-to-right gradient is used only when both the left and the main background colors
        // are set. Otherwise a plain drawable is created.
        val backgroundDrawable: GradientDrawable =
            if (TextUtils.isEmpty(info.backgroundColor)
                || TextUtils.isEmpty(info.backgroundColorLeft)) {
                GradientDrawable()
            } else {
                GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(Color.parseColor(info.backgroundColorLeft), Color.parseColor(info.backgroundColor)))
            }
        val backgroundHasGradual = !TextUtils.isEmpty(info.backgroundColorLeft)
        // The solid color is passed on only when no left gradient color is present.
        val backgroundColor = if (backgroundHasGradual) null else info.backgroundColor
        // Every text tag gets a fixed 15dp height and wraps its width.
        val indepthInfoParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            DisplayUtils.dip2px(context, 15f))
        if (isTag) {//独立标签，四角圆角一致
            val bg_corner = mTagCorner
            backgroundDrawable.cornerRadius = bg_corner
            // A bordered tag gets 4dp of right spacing, and a borderless tag gets 6dp.
            if (PoiViewBinder.isValidSize(info.borderWidth)
                && !info.borderColor.isNullOrEmpty()) {
                indepthInfoParams.setMargins(0, 0, DisplayUtils.dip2px(context, 4f), 0)
            } else {
                indepthInfoParams.setMargins(0, 0, DisplayUtils.dip2px(context, 6f), 0)
            }

        } else {//组合标签内的子项，按位置设置圆角
            // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
            // bottom-left. DEFAULT_POSITION keeps all four corners rounded.
            var corners = floatArrayOf(
                mTagCorner, mTagCorner,
                mTagCorner, mTagCorner,
                mTagCorner, mTagCorner,
                mTagCorner, mTagCorner
            )
            // Left pieces round only their left corners, right pieces only their right corners,
            // and middle pieces are square. This lets adjacent sub-items join into one shape.
            when (position) {
                MIDDLE_POSITION -> {
                    corners = floatArrayOf(
                        0f, 0f,
                        0f, 0f,
                        0f, 0f,
                        0f, 0f)
                }
                RIGHT_POSITION -> {
                    corners = floatArrayOf(
                        0f, 0f,
                        mTagCorner, mTagCorner,
                        mTagCorner, mTagCorner,
                        0f, 0f)
                }
                LEFT_POSITION -> {
                    corners = floatArrayOf(
                        mTagCorner, mTagCorner,
                        0f, 0f,
                        0f, 0f,
                        mTagCorner, mTagCorner)
                }
            }
            backgroundDrawable.cornerRadii = corners
        }

        PoiViewBinder.applyTagBackground(context, info.borderWidth, info.borderColor, backgroundColor, info.minWidth, infoView, backgroundDrawable)
        // With mode 1 the text is forced onto one ellipsized line, and the margin set above is
        // replaced by mInDepthInfoRightMargin.
        if (info.lineBreakMode == 1) {
            infoView.ellipsize = TextUtils.TruncateAt.END
            infoView.setSingleLine()
            indepthInfoParams.rightMargin = mInDepthInfoRightMargin
        }
        indepthInfoParams.gravity = Gravity.CENTER_VERTICAL

        infoView.layoutParams = indepthInfoParams
        // Horizontal padding comes from info.padding in dp. It is 0 when the size is not valid.
        val padding = if (PoiViewBinder.isValidSize(info.padding)) {
            DisplayUtils.dip2px(context, info.padding)
        } else {
            0
        }
        infoView.setPadding(padding, 0, padding, 0)

        view.addView(infoView)
    }

    private fun addStarBar(info: ContentAndColor) {
        // Star bars are added without any width check. The content string is parsed with toFloat,
        // which throws NumberFormatException for non-numeric text.
        val indepthInfoView = StarBar(context)
        indepthInfoView.setStar(info.content.toFloat())
        addView(indepthInfoView)
    }

    //返回true表示剩余宽度放不下该项
    private fun addTransitTag(
        info: ContentAndColor,
        widthMeasureSpec: Int,
        heightMeasureSpec: Int,
        remainWidth: Int
    ): Boolean {
        // The inflated layout must contain transit_name and under_line, which are cast to TextView
        // and View below.
        val indepthInfoView = LayoutInflater.from(context)
            .inflate(R.layout.address_search_transit, null, false) as RelativeLayout
        val tv = indepthInfoView.findViewById(R.id.transit_name) as TextView
        val underLineView = indepthInfoView.findViewById(R.id.under_line) as View
        tv.text = info.content
        try {
            if (!TextUtils.isEmpty(info.contentColor)) {
                tv.setTextColor(Color.parseColor(info.contentColor))
            }
        } catch (e: Exception) {
            PoiLog.e(TAG, "contentColor is unValid... ${info.contentColor}")
        }
        // mutate() gives this tag its own drawable state, so recoloring it does not change other
        // views that were inflated from the same background.
        var backgroundDrawable = tv.background.mutate() as GradientDrawable
        try {
            if (!TextUtils.isEmpty(info.backgroundColor)) {
                backgroundDrawable.setColor(Color.parseColor(info.backgroundColor))
            }
        } catch (e: Exception) {
            PoiLog.e(TAG, "backgroundColor is unValid... ${info.backgroundColor}")
        }
        try {
            if (!TextUtils.isEmpty(info.borderColor)) {
                // The border is a fixed 1 px stroke, not converted from dp.
                backgroundDrawable.setStroke(1, Color.parseColor(info.borderColor))
            }
        } catch (e: Exception) {
            PoiLog.e(TAG, "borderColor is unValid... ${info.borderColor}")
        }
        try {
            if (!TextUtils.isEmpty(info.underLineColor)) {
                var lineBackgroundDrawable = underLineView.background as GradientDrawable
                lineBackgroundDrawable.setColor(Color.parseColor(info.underLineColor))
            }
        } catch (e: Exception) {
            PoiLog.e(TAG, "underLineColor is unValid... ${info.underLineColor}")
        }

        indepthInfoView.measure(widthMeasureSpec, heightMeasureSpec)
        measure(widthMeasureSpec, heightMeasureSpec)
        val indepthItemWidth = indepthInfoView!!.measuredWidth + measuredWidth
        if (info.lineBreakMode == 0 && remainWidth < indepthItemWidth) {
            return true
        }
        // The view was inflated with no root, so addView gives it default LinearLayout params.
        // That default is what makes the cast on the next line valid.
        addView(indepthInfoView)
        var params = indepthInfoView.layoutParams as LinearLayout.LayoutParams
        params.rightMargin = DisplayUtils.dip2px(context, 4f)
        indepthInfoView.layoutParams = params
        return false
    }

    //返回true表示剩余宽度放不下该组合标签
    private fun addChainTag(
        info: ContentAndColor,
        widthMeasureSpec: Int,
        heightMeasureSpec: Int,
        remainWidth: Int
    ): Boolean {
        // An empty chain reports that it fits while adding nothing, so bindPoiInfo goes on to the
        // next item.
        val subItems = info.items
        if (subItems.isNullOrEmpty()) {
            return false
        }
        var indepthInfoView = LayoutInflater.from(context)
            .inflate(R.layout.address_search_car_parking, null, false) as LinearLayout
        var backgroundDrawable: GradientDrawable
        val backgroundHasGradual = !TextUtils.isEmpty(info.backgroundColorLeft)
        // As in applyTagStyle, the gradient needs both colors; with only one of them, a plain
        // drawable is used.
        backgroundDrawable = if (TextUtils.isEmpty(info.backgroundColor)
            || !backgroundHasGradual) {
            GradientDrawable()
        } else {
            GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(Color.parseColor(info.backgroundColorLeft), Color.parseColor(info.backgroundColor)))
        }
        val backgroundColor = if (backgroundHasGradual) null else info.backgroundColor
        backgroundDrawable.cornerRadius = mTagCorner
        try {
            if (PoiViewBinder.isValidSize(info.borderWidth)
                && !info.borderColor.isNullOrEmpty()) {
                // The border width is given in dp and converted to px, unlike the transit tag's
                // fixed 1 px stroke.
                backgroundDrawable.setStroke(DisplayUtils.dip2px(context, info.borderWidth.toFloat()), Color.parseColor(info.borderColor))
            }
            if (!backgroundColor.isNullOrEmpty()) {
                backgroundDrawable.setColor(Color.parseColor(backgroundColor))
            }
        } catch (e: Exception) {
            PoiLog.e(TAG, "Exception:" + e.toString())
        }
        indepthInfoView.background = backgroundDrawable
        // size is the last index. Example: three items map to left, middle and right. A single
        // item matches index 0 first and is styled as left.
        val size = subItems!!.size - 1
        subItems.forEachIndexed { index, contentandcolor ->
            val state = when (index) {
                0 -> {
                    LEFT_POSITION
                }

                size -> {
                    RIGHT_POSITION
                }

                else -> {
                    MIDDLE_POSITION
                }
            }
            // Each sub-item is checked against the row's remaining width. One that fails is left
            // out, while later sub-items are still tried, because the result is not read.
            addTextItem(indepthInfoView, contentandcolor, widthMeasureSpec, heightMeasureSpec, remainWidth,
                false, state)
        }
        // After the sub-items are placed, the whole container is checked. If it does not fit, it
        // is discarded without being added.
        indepthInfoView.measure(widthMeasureSpec, heightMeasureSpec)
        measure(widthMeasureSpec, heightMeasureSpec)
        val indepthItemWidth = indepthInfoView!!.measuredWidth + measuredWidth
        if (info.lineBreakMode == 0 && remainWidth < indepthItemWidth) {
            return true
        }
        // The container spans the row's width, with 4dp of right margin.
        var params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.rightMargin = DisplayUtils.dip2px(context, 4f)
        indepthInfoView.layoutParams = params
        addView(indepthInfoView)
        return false
    }
}

/*
 * Renders a single tip bar above address search results from a TipsBarInfo. It shows the content
 * text with per-range color and bold spans, an optional background color and an optional
 * right-side button. bind applies the language line limit, then bindTipInfo and bindRightButton,
 * then sizes the bar. The isClickable state set while binding decides the bar height and whether
 * the button gets a listener. Every color string goes through normalizeColor before
 * Color.parseColor.
 */
package com.sdk.address.address.confirm.search.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil
import com.sdk.address.R
import com.sdk.poibase.model.recsug.TipsBarInfo

class SearchAddressTopTipView : RelativeLayout {
    /**
     * Outline width and corner radius of the right button, in dp; dip2px converts them when the
     * drawable is built.
     */
    private val strokeWidthDp = 0.5F
    private val cornerRadiusDp = 8F

    constructor(context: Context) : super(context) {
        inflateLayout()
    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        inflateLayout()
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.search_address_top_tips_view, this)
    }

    /**
     * Sets GONE when content is null, or when content exists but clickable is null. Only GONE is
     * ever assigned to visibility in this class, so a shown bar keeps whatever visibility it
     * already had.
     */
    private fun bindTipInfo(tips_bar_info: TipsBarInfo) {
        if (tips_bar_info.content != null) {
            // Sets the base text color; the ForegroundColorSpans below override it only inside
            // their ranges.
            tips_bar_info.contentColor?.let { color ->
                findViewById<TextView>(R.id.tv_tips).setTextColor(Color.parseColor(normalizeColor(color)))
            }
            findViewById<TextView>(R.id.tv_tips).let {
                val text = tips_bar_info.content
                val spannableString = SpannableString(text)
                // Each attribute covers location up to location + length, end exclusive: location
                // 3 and length 4 span indices 3 to 6. The range must lie inside content, or
                // setSpan throws IndexOutOfBoundsException.
                tips_bar_info.tips_attribute?.forEach { attribute ->
                    val textColor =
                        Color.parseColor(normalizeColor(attribute.color))
                    spannableString
                        .setSpan(
                            ForegroundColorSpan(textColor),
                            attribute.location, attribute.location + attribute.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    // A font_type of 0 means normal weight and any other value means bold.
                    spannableString
                        .setSpan(
                            StyleSpan(if (attribute.font_type == 0) Typeface.NORMAL else Typeface.BOLD),
                            attribute.location, attribute.location + attribute.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                }
                it.text = spannableString
            }
            tips_bar_info.background_color?.let {
                findViewById<ConstraintLayout>(R.id.tips_container).setBackgroundColor(
                    Color.parseColor(normalizeColor(it))
                )
            }
            // Only the string "1" makes the bar clickable; any other non-null value clears it.
            // bind reads this back to pick the height and the button listener.
            if (tips_bar_info.clickable != null) {
                isClickable = TextUtils.equals("1", tips_bar_info.clickable)
            } else {
                visibility = View.GONE
            }
        } else {
            visibility = View.GONE
        }
    }

    /**
     * Shows tv_click only for a button with non-null content. A font_type other than 0 turns on
     * fake bold. A border color replaces the background with a stroked rounded rectangle. The 8dp
     * horizontal padding is always applied.
     */
    private fun bindRightButton(right_button: TipsBarInfo.RightButton?) {
        if (right_button != null && right_button.content != null) {
            findViewById<TextView>(R.id.tv_click).apply {
                paint.isFakeBoldText = right_button.font_type != 0
            }
            right_button.borderColor?.let { borderColor ->
                findViewById<TextView>(R.id.tv_click).apply {
                    background = with(GradientDrawable()) {
                        setStroke(
                            CommonPoiSelectUtil.dip2px(context, strokeWidthDp),
                            Color.parseColor(normalizeColor(borderColor))
                        )
                        cornerRadius =
                            CommonPoiSelectUtil.dip2px(context, cornerRadiusDp).toFloat()
                        this
                    }
                }
            }
            findViewById<TextView>(R.id.tv_click).setPadding(CommonPoiSelectUtil.dip2px(context, 8f), 0, CommonPoiSelectUtil.dip2px(context, 8f), 0)
            right_button.content?.let { content ->
                findViewById<TextView>(R.id.tv_click).apply {
                    text = content
                }
            }
            right_button.contentColor?.let { color ->
                findViewById<TextView>(R.id.tv_click).setTextColor(
                    Color.parseColor(normalizeColor(color))
                )
            }
            findViewById<TextView>(R.id.tv_click).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_click).visibility = View.GONE
        }
    }


    /**
     * 参数兼容处理
     * 仅接受以"#"开头、长度为7或9的颜色值，否则返回"#ffffff"
     * */

    private fun normalizeColor(colorCode: String): String {
        // "#1A73E8" (7 chars) and "#801A73E8" (9 chars, alpha first) pass through, while "1A73E8"
        // or "#FFF" become white.
        return if (colorCode.startsWith("#") && (colorCode.length == 7 || colorCode.length == 9)) {
            colorCode
        } else {
            "#ffffff"
        }
    }


    /**
     * Heights are 50dp when clickable and 40dp when not, and 57dp in either case when an en-US tip
     * wraps to two lines. trackListener receives isClickable only if the view is still VISIBLE
     * after binding.
     */
    fun bind(
        tips_bar_info: TipsBarInfo?,
        language: String?,
        trackListener: (Boolean) -> Unit,
        clickListener: OnClickListener? = null
    ) {
        val isEnUs = TextUtils.equals(language, "en-US")
        findViewById<TextView>(R.id.tv_tips).maxLines = if (isEnUs) 2 else 1

        // A null tip hides the view, but the height and listener steps below still run with the
        // current isClickable.
        if (tips_bar_info != null) {
            bindTipInfo(tips_bar_info)
            bindRightButton(tips_bar_info.right_button)
        } else {
            visibility = View.GONE
        }
        if (isClickable) {
            // The listener goes on tv_click only, not on the whole bar.
            findViewById<TextView>(R.id.tv_click).setOnClickListener(clickListener)
            if(isEnUs){
                // lineCount is 0 until the text is laid out, so the check is posted and the height
                // changes after bind returns.
                findViewById<TextView>(R.id.tv_tips).post {
                    if (findViewById<TextView>(R.id.tv_tips).lineCount > 1) {
                        findViewById<ConstraintLayout>(R.id.tips_container).layoutParams.height =
                            CommonPoiSelectUtil.dip2px(context, 57F)
                        findViewById<ConstraintLayout>(R.id.tips_container).requestLayout()
                    }else{
                        findViewById<ConstraintLayout>(R.id.tips_container).layoutParams.height =
                            CommonPoiSelectUtil.dip2px(context, 50F)
                        findViewById<ConstraintLayout>(R.id.tips_container).requestLayout()
                    }
                }
            }else{
                findViewById<ConstraintLayout>(R.id.tips_container).layoutParams.height =
                    CommonPoiSelectUtil.dip2px(context, 50F)
                findViewById<ConstraintLayout>(R.id.tips_container).requestLayout()
            }
        } else {
            // Clears a listener left by an earlier clickable bind.
            findViewById<TextView>(R.id.tv_click).setOnClickListener(null)
            if(isEnUs){
                findViewById<TextView>(R.id.tv_tips).post {
                    if (findViewById<TextView>(R.id.tv_tips).lineCount > 1) {
                        findViewById<ConstraintLayout>(R.id.tips_container).layoutParams.height =
                            CommonPoiSelectUtil.dip2px(context, 57F)
                        findViewById<ConstraintLayout>(R.id.tips_container).requestLayout()
                    }else{
                        findViewById<ConstraintLayout>(R.id.tips_container).layoutParams.height =
                            CommonPoiSelectUtil.dip2px(context, 40F)
                        findViewById<ConstraintLayout>(R.id.tips_container).requestLayout()
                    }
                }
            }else{
                findViewById<ConstraintLayout>(R.id.tips_container).layoutParams.height =
                    CommonPoiSelectUtil.dip2px(context, 40F)
                findViewById<ConstraintLayout>(R.id.tips_container).requestLayout()
            }
        }
        // Tracking runs at once and does not wait for the posted height change.
        if (this.visibility == View.VISIBLE) {
            trackListener.invoke(isClickable)
        }
    }
}

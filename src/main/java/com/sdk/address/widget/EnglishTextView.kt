/*
 * Shows a POI address with an optional tag, splitting long text over two TextViews from the
 * inflated view_english_text layout. The setters only store values, so callers set state and then
 * call updateText. updateText applies sizes and colours, puts all content in tv_one_line and, once
 * that view has a layout, picks a placement. If the text wraps, the rest from line two moves to
 * tv_two_line with the tag in tv_two_tag. If one line fits but the tag would not, the tag moves to
 * tv_two_tag alone. Otherwise the tag sits in tv_one_tag. setTagStyle styles the chosen tag view,
 * or hides it when showTag is false.
 */
package com.sdk.address.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil
import com.sdk.address.R
import com.sdk.address.util.setColor
import com.sdk.address.util.setStrokeColor
import com.sdk.address.util.setTColor
import com.sdk.poibase.AddressLog
import com.sdk.poibase.model.poi.AddressAttribute
import kotlinx.android.synthetic.main.view_english_text.*

class EnglishTextView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    // Colour ranges given by location and length in content indices; they are only used to
    // recolour the wrapped remainder.
    private var textAttributes: List<AddressAttribute>? = null

    private var content: SpannableString? = null

    // Tag colours are kept as strings; null means setTagStyle leaves that part of the tag
    // background or text as it was.
    private var tagTextColor: String? = null

    private var tagBgColor: String? = null

    private var tagStrokeColor: String? = null

    private var tagStrokeWidth: Int = 0

    private var showTag: Boolean = false

    private var contentTextColor: Int = (resources.getColor(R.color.poi_one_address_text_normal))

    private var contentTextSize: Float = resources.getDimension(R.dimen.poi_one_address_text_middle)

    private var tagContent: String = ""

    private var tagTextSize: Float = resources.getDimension(R.dimen.poi_one_address_text_tag)

    // Used only to measure the width of tagContent; its size is synced to tagTextSize in
    // updateText.
    private val tagPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    init {
        // Attaching to this makes the layout's tv_one_line, tv_two_line, tv_one_tag and tv_two_tag
        // child views available.
        inflate(context, R.layout.view_english_text, this)
    }

    fun setContent(content: SpannableString?) {
        this.content = content
    }

    fun setContentTextColor(contentTextColor: Int) {
        this.contentTextColor = contentTextColor
    }

    fun setTagContent(tagContent: String) {
        this.tagContent = tagContent
    }

    fun setTagTextColor(tagTextColor: String?) {
        this.tagTextColor = tagTextColor
    }

    fun setTagBgColor(tagBgColor: String?) {
        this.tagBgColor = tagBgColor
    }

    fun setTagStrokeColor(tagStrokeColor: String?) {
        this.tagStrokeColor = tagStrokeColor
    }

    fun setTagStrokeWidth(tagStrokeWidth: Int) {
        this.tagStrokeWidth = tagStrokeWidth
    }

    fun setShowTag(isShowTag: Boolean) {
        this.showTag = isShowTag
    }

    fun setTextAttribute(attrs: List<AddressAttribute>?) {
        this.textAttributes = attrs
    }

    fun setTagTextSize(tagTextSize: Float) {
        this.tagTextSize = tagTextSize
    }

    fun setContentTextSize(contentTextSize: Float) {
        this.contentTextSize = contentTextSize
    }

    fun updateText() {
        tagPaint.textSize = tagTextSize
        tv_one_line.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize)
        tv_two_line.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize)
        tv_one_tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSize)
        tv_two_tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSize)
        tv_one_line.setTextColor(contentTextColor)
        tv_two_line.setTextColor(contentTextColor)
        tv_one_line.text = content
        // Posting defers the split until tv_one_line has been measured. If its layout is still
        // null the block returns, and the earlier tag and second-line visibility stays as it was.
        tv_one_line.post {
            if (tv_one_line.layout == null) {
                return@post
            }
            if (tv_one_line.lineCount > 1) {
                // Leaves room for the tag plus 8 dp; for example measuredWidth 600, tag 80 px and
                // 8 dp = 24 px give a maxWidth of 496.
                tv_two_line.maxWidth = measuredWidth - tagPaint.measureText(tagContent).toInt() - CommonPoiSelectUtil.dip2px(context, 8f)
                // Content index where the second visual line starts; everything from here on,
                // including any later lines, goes to tv_two_line.
                val startIndex = tv_one_line.layout.getLineStart(1)
                if (textAttributes != null) {
                    val poiAddress = content?.let { it.subSequence(startIndex, it.length).toString() }
                    val tempSpan = SpannableString(poiAddress)
                    for (extend in textAttributes!!) {
                        // Only ranges ending at or after startIndex are kept, shifted by
                        // startIndex: with startIndex 10, location 6 and length 8, the span covers
                        // 0 to 4. A bad colour or an out-of-range span throws, and that attribute
                        // is logged and skipped.
                        if (!TextUtils.isEmpty(extend.color) && startIndex <= extend.location + extend.length) {
                            try {
                                val span = ForegroundColorSpan(Color.parseColor(extend.color))
                                tempSpan.setSpan(span, (extend.location - startIndex).coerceAtLeast(0),
                                        extend.location - startIndex + extend.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            } catch (e: Exception) {
                                AddressLog.error("PoiSelectAddressAdapter", "address.extend_info.displayName_attribute color Error, color: " + extend.color)
                            }
                        }
                    }
                    tv_two_line.text = tempSpan
                } else {
                    val s = content?.let { it.subSequence(startIndex, it.length).toString() }
                    tv_two_line.text = s
                }
                tv_two_line.visibility = View.VISIBLE
                tv_one_tag.visibility = View.GONE
                setTagStyle(tv_two_tag)
                // The 4 dp right padding separates the second line from the tag beside it.
                tv_two_line.setPadding(0, 0, CommonPoiSelectUtil.dip2px(context, 4f), 0)
            } else {
                // 判断是否需要换行，或者出现省略号
                if (tv_one_line.layout.getLineWidth(0) + tagPaint.measureText(tagContent).toInt() + CommonPoiSelectUtil.dip2px(context, 8f) > measuredWidth && showTag) {
                    tv_one_tag.visibility = View.GONE
                    setTagStyle(tv_two_tag)
                    // A width of 0 with INVISIBLE rather than GONE keeps the second row in the
                    // layout without showing any text, so tv_two_tag appears on its own row.
                    tv_two_line.maxWidth = 0
                    tv_two_line.visibility = View.INVISIBLE
                    tv_two_line.setPadding(0, 0, 0, 0)
                } else {
                    // The text and tag fit on one row, so both second-row views are hidden.
                    tv_two_line.visibility = View.GONE
                    setTagStyle(tv_one_tag)
                    tv_two_tag.visibility = View.GONE
                    tv_one_line.setPadding(0, 0, CommonPoiSelectUtil.dip2px(context, 4f), 0)
                }
            }
        }
    }

    private fun setTagStyle(tagTV: TextView) {
        if (!showTag) {
            tagTV.visibility = View.GONE
            return
        }
        // The cast requires tag views to have a GradientDrawable background and throws otherwise.
        val bgView = tagTV.background as GradientDrawable
        if (null != tagBgColor) {
            bgView.setColor(tagBgColor!!)
        }
        // An explicit stroke colour uses tagStrokeWidth; without one, the background colour is set
        // as the stroke with width 0.
        if (null != tagStrokeColor) {
            bgView.setStrokeColor(tagStrokeWidth, tagStrokeColor!!)
        } else if (null != tagBgColor) {
            bgView.setStrokeColor(0, tagBgColor!!)
        }
        if (null != tagTextColor) {
            tagTV.setTColor(tagTextColor!!)
        }
        tagTV.text = tagContent
        tagTV.background = bgView
        tagTV.visibility = View.VISIBLE
    }
}

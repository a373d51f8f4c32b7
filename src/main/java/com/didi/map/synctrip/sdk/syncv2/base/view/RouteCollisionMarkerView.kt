/*
 * Shows a route-avoidance marker made of a background colour, an optional label and a description
 * whose numbers are drawn in bold. Every constructor looks up the child views once, and bind()
 * then fills them and decides whether the whole marker is shown.
 */
package com.didi.map.synctrip.sdk.syncv2.base.view

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.didi.common.map.util.CollectionUtils
import com.didi.map.synctrip.sdk.R
import java.util.regex.Pattern

class RouteCollisionMarkerView : FrameLayout {

    //通用元素路线避撞显示view
    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initViews()
    }

    /**
     * Inflating with this view as the root makes rootView the marker itself, so the lookups search
     * its inflated children. The null initializers below run before each constructor body, so
     * these assignments are not overwritten.
     */
    private fun initViews() {
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.sync_route_collision_marker, this)
        labelView = rootView.findViewById(R.id.route_text_label)
        descriptionView = rootView.findViewById(R.id.route_description_text)
        contentLayout = rootView.findViewById(R.id.route_content_layout)
    }

    fun bind(@DrawableRes colorId: Int, label: String?, description: String) {
        contentLayout?.setBackgroundResource(colorId)

        val pattern = numberPattern
        val matcher = pattern.matcher(description)

        //  解析可以被加粗的部分
        val spanList: MutableList<SpanInfo> = ArrayList()
        val buf = StringBuffer(description)
        var offset = 0
        // Each run that starts with a digit from 1 to 9 becomes a bold span, and a leading 0 never
        // starts a match. For "0.8 km then 12.5 km" the spans are "8" (2 to 3) and "12.5" (12 to
        // 16). Each match is replaced by its own text, so offset stays 0 and the spans keep the
        // matcher's positions.
        while (matcher.find()) {
            val spanInfo = SpanInfo()
            spanInfo.text = matcher.group(0)
            spanInfo.style = Typeface.BOLD
            spanInfo.color = "#FFFFFFFF"
            spanInfo.start = matcher.start() - offset
            spanInfo.end = matcher.end() - offset

            buf.replace(spanInfo.start, spanInfo.end, spanInfo.text)
            val text: String = spanInfo.text ?: continue
            offset += spanInfo.end - spanInfo.start - text.length
            spanInfo.end = spanInfo.start + text.length
            spanList.add(spanInfo)
        }

        // 添加加粗区
        if (CollectionUtils.isEmpty(spanList)) {
            descriptionView?.text = buf
        } else {
            val sb = SpannableString(buf)
            for (spanInfo in spanList) {
                // INCLUSIVE_EXCLUSIVE makes text inserted at a span's start take the bold style,
                // while text inserted at its end does not.
                sb.setSpan(
                    StyleSpan(spanInfo.style), spanInfo.start, spanInfo.end,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            descriptionView?.text = sb
        }
        //  处理名称
        if (TextUtils.isEmpty(label)) {
            labelView?.visibility = GONE
        } else {
            labelView?.visibility = VISIBLE
            labelView?.text = label
        }

        // The view is hidden only when both strings are empty, and shown again otherwise.
        if (TextUtils.isEmpty(description) && TextUtils.isEmpty(label)) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
        }
    }

    // （1,9][.XX]
    private val numberPattern: Pattern = Pattern.compile("[1-9]\\d*\\.?\\d*")

    /**
     * These are filled by initViews(), and the safe calls in bind() skip any view the layout does
     * not provide.
     */
    private var labelView: TextView? = null
    private var descriptionView: TextView? = null

    private var contentLayout: ViewGroup? = null

    /**
     * Holds one bold range of the description, with start inclusive and end exclusive as setSpan
     * expects.
     */
    private class SpanInfo {
        var text: String? = null
        var style = Typeface.NORMAL
        var color: String? = null
        var start = 0
        var end = 0
    }
}

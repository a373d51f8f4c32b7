/*
 * Fills a row with POI tags, inflating one poi_one_address_tag view per tag and styling it from
 * its colour strings. It adds tags until their total width would exceed this layout's width.
 * renderTags posts its work so that width is measured first. Existing children are not cleared, so
 * each call appends, and removeAllTags empties the row.
 */
package com.sdk.address.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.sdk.address.R
import com.sdk.address.util.DensityUtil
import com.sdk.poibase.model.RpcPoiBaseInfoTag

class TagLinearLayout : LinearLayout {

    companion object {
        const val TAG = "TagLinearLayout"
    }

    constructor(context: Context?) : super(context) {
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    }

    fun renderTags(tagList: ArrayList<RpcPoiBaseInfoTag>) {
        post {
            // Read inside post so the width is measured; if it is still 0, the first named tag
            // with positive width ends the loop.
            val maxWidth = width
            var usedWidth = 0
            for (i in 0 until tagList.size) {
                val view = LayoutInflater.from(context).inflate(R.layout.poi_one_address_tag, null, false)
                val layout = view as LinearLayout
                val textView = layout.findViewById<TextView>(R.id.tag_text)
                textView.text = tagList[i].name
                try {
                    if (!TextUtils.isEmpty(tagList[i].contentColor)) {
                        // Color.parseColor throws on an invalid string; the error is logged and
                        // the layout's default colour stays.
                        textView.setTextColor(Color.parseColor(tagList[i].contentColor))
                    }
                } catch (e: Exception) {
                    DensityUtil.log("TransitLinearLayout", "contentColor is unValid... " + tagList[i].contentColor)
                }
                // Assumes the tag layout gives tag_text a GradientDrawable background; the cast
                // throws otherwise.
                val drawable = textView.background as GradientDrawable
                try {
                    if (!TextUtils.isEmpty(tagList[i].backgroundColor)) {
                        drawable.setColor(Color.parseColor(tagList[i].backgroundColor))
                    }
                } catch (e: Exception) {
                    DensityUtil.log("TransitLinearLayout", "backgroundColor is unValid... " + tagList[i].backgroundColor)
                }
                try {
                    if (!TextUtils.isEmpty(tagList[i].borderColor)) {
                        // A one-pixel border drawn in the given colour.
                        drawable.setStroke(1, Color.parseColor(tagList[i].borderColor))
                    }
                } catch (e: Exception) {
                    DensityUtil.log("TransitLinearLayout", "borderColor is unValid... " + tagList[i].borderColor)
                }
                if (!TextUtils.isEmpty(tagList[i].name)) {
                    // Width is text width plus horizontal padding plus 4 dp; for example 60 + 12 +
                    // 12 + 12 gives 96 px. Tags with empty names are inflated and styled but never
                    // added and use no width.
                    val width = textView.paint.measureText(tagList[i].name) + textView.paddingLeft + textView.paddingRight + DensityUtil.dip2px(context, 4f)
                    usedWidth += width.toInt()
                    // Stops at the first tag that overflows; that tag is not added and later,
                    // shorter tags are not tried.
                    if (usedWidth > maxWidth) {
                        return@post
                    }
                    addView(layout)
                }
            }
        }
    }

    fun removeAllTags() {
        removeAllViews()
    }
}

/*
 * Shows a row of styled transit labels, one per ContentAndColor entry, then stops adding labels
 * once their estimated total width exceeds the layout's own width. Each label is inflated from a
 * layout resource, given its text, and recoloured from optional colour strings; a colour that
 * fails to parse is logged and the inflated default is kept. Existing children are not removed, so
 * clearTransitViews must run before a repeat call or labels are appended again. A separate lazily
 * created map caches findViewById results until clearViewCache empties it.
 */
package com.sdk.address.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.sdk.address.R
import com.sdk.address.util.DensityUtil
import com.sdk.poibase.model.ContentAndColor

class TransitLinearLayout: LinearLayout {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    companion object {
        const val TAG = "TransitLinearLayout"
    }

    fun showTransitList(transitList: ArrayList<ContentAndColor>) {
        // Posting defers the work so width is read later, after a layout pass, instead of as 0 on
        // a view not yet measured.
        post {
            val width = this.width
            var requireWidth = 0
            for (i in transitList.indices) {
                val inflater = LayoutInflater.from(context)
                // With a null parent the XML root layout params are not applied, so addView later
                // gives each label LinearLayout's default params.
                val rootView = inflater.inflate(R.layout.poi_one_address_transit, null, false) as RelativeLayout
                val textView = rootView.findViewById<TextView>(R.id.transit_name)
                val backgroundLayout = rootView.findViewById<RelativeLayout>(R.id.transit_layout)
                val line = rootView.findViewById<View>(R.id.under_line)
                textView.text = transitList[i].content

                // Color.parseColor throws IllegalArgumentException on an unknown format; null and
                // empty strings are skipped before parsing.
                try {
                    if (!TextUtils.isEmpty(transitList[i].contentColor)) {
                        textView.setTextColor(Color.parseColor(transitList[i].contentColor))
                    }
                } catch (e: Exception) {
                    DensityUtil.logError(TAG, "contentColor is unValid... ${transitList[i].contentColor}")
                }

                val drawable = backgroundLayout.background as GradientDrawable

                try {
                    if (!TextUtils.isEmpty(transitList[i].backgroundColor)) {
                        drawable.setColor(Color.parseColor(transitList[i].backgroundColor))
                    }
                } catch (e: Exception) {
                    DensityUtil.logError(TAG, "backgroundColor is unValid... ${transitList[i].backgroundColor}")
                }

                try {
                    if (!TextUtils.isEmpty(transitList[i].borderColor)) {
                        // The stroke width of 1 is in pixels, not dp.
                        drawable.setStroke(1, Color.parseColor(transitList[i].borderColor))
                    }
                } catch (e: Exception) {
                    DensityUtil.logError(TAG, "borderColor is unValid... ${transitList[i].borderColor}")
                }

                try {
                    if (!TextUtils.isEmpty(transitList[i].underLineColor)) {
                        // This cast is inside the try, so an underline background of another type
                        // is logged as an invalid colour.
                        val lineDrawable = line.background as GradientDrawable
                        lineDrawable.setColor(Color.parseColor(transitList[i].underLineColor))
                    }
                } catch (e: Exception) {
                    DensityUtil.logError(TAG, "underLineColor is unValid... ${transitList[i].underLineColor}")
                }

                // Entries with empty content are neither measured nor added.
                if (!TextUtils.isEmpty(transitList[i].content)) {
                    // Estimate is text width plus horizontal padding plus 4dp; for example 60px
                    // text, 8px padding each side and 4dp at density 2 (8px) gives 84.
                    val textWidth = textView.paint.measureText(transitList[i].content) + textView.paddingLeft + textView.paddingRight + DensityUtil.dpToPx(context, 4f)
                    requireWidth += textWidth.toInt()

                    // Returning from post ends the whole loop, so later shorter entries are
                    // dropped too: with width 200 and labels of 84, 84 and 40 the totals run 84,
                    // 168, 208, and only two are shown.
                    if (requireWidth > width) {
                        return@post
                    }
                    addView(rootView)
                }
            }
        }
    }
    fun clearTransitViews() {
        removeAllViews()
    }

    private var viewCache: HashMap<Int, View>? = null

    /**
     * getOrPut treats a stored null as absent, so an id that was not found is looked up again on
     * each call.
     */
    fun findViewCached(id: Int): View? {
        val map = viewCache ?: HashMap<Int, View>().also { viewCache = it }
        return map.getOrPut(id) { findViewById(id) }
    }

    /**
     * Cached views stay referenced even after removal from the layout until this runs; the map
     * instance itself is kept for reuse.
     */
    fun clearViewCache() {
        viewCache?.clear()
    }

}

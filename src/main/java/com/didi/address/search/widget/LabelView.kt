/*
 * Builds one row of shortcut labels from a TopQueryInfo's queryList inside the view with id
 * quick_entrance_layout, and passes taps to onLabelClickListener. bindLabels clears that view and
 * sets visibility from showSpecialIcons. It then creates a horizontal LinearLayout and calls
 * addLabelItem for each non-null item; addLabelItem inflates and styles each cell and appends it
 * to that row. bindLabels stores showSpecialIcons in a field before any item is added, and
 * addLabelItem reads it to pick icons.
 */
package com.didi.address.search.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.didi.address.R
import com.didi.hawaii.utils.DisplayUtils
import com.didi.nav.driving.common.util.DensityUtil
import com.didi.nav.driving.glidewrapper.GlideWrapper
import com.sdk.poibase.model.recsug.QueryItemInfo
import com.sdk.poibase.model.recsug.TopQueryInfo

/**
 * 搜suggest主页快捷标签
 * @see TopQueryInfo.queryList
 */
class LabelView : LinearLayout {
    // 是否显示约定的图标
    private var showSpecialIcons = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun bindLabels(
        queryInfo: TopQueryInfo?,
        showSpecialIcons: Boolean
    ) {
        this.showSpecialIcons = showSpecialIcons
        // Clearing happens before the null/empty check, so a null or empty list removes old labels
        // but keeps whatever visibility an earlier call set.
        findViewById<LabelView>(R.id.quick_entrance_layout).removeAllViews()

        if (queryInfo == null || queryInfo.queryList.isNullOrEmpty()) return

        this.visibility = if (showSpecialIcons) View.VISIBLE else View.GONE
        if (!showSpecialIcons) return

        val layout = LinearLayout(context)
        layout.gravity = Gravity.CENTER_VERTICAL
        // numPerRow below is the full list size, counting null entries, so nulls still take a
        // share of the width: with 5 entries, one of them null, each of the 4 drawn cells is a
        // fifth of the width.
        val lastIndex = queryInfo.queryList.size - 1
        queryInfo.queryList?.forEachIndexed { index, item ->
            if (item != null) {
                addLabelItem(item, layout, index, lastIndex + 1)
            }

            // The row is attached once, after its final element.
            if (index == lastIndex) {
                // This check sits outside the null test, so the row is still attached when the
                // last entry is null.
                findViewById<LabelView>(R.id.quick_entrance_layout).addView(layout)
            }
        }
    }

    private fun addLabelItem(
        item: QueryItemInfo?,
        queryEntranceRootView: LinearLayout?,
        pos: Int,
        numPerRow: Int
    ) {
        if (item != null && queryEntranceRootView != null) {
            val queryEntranceView =
                LayoutInflater.from(context).inflate(R.layout.address_search_quick_entrance, null, false) as LinearLayout
            // Example: on a 1080px screen at density 3, 16dp is 48px, so 5 entries give (1080 −
            // 48) / 5 = 206px per cell.
            val itemWidth = (DensityUtil.getScreenWidth(context) - DisplayUtils.dip2px(context, 16f)) / numPerRow
            val params = LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT)
            params.gravity = Gravity.CENTER
            queryEntranceView.layoutParams = params
            queryEntranceView.setOnClickListener {
                onLabelClickListener?.onLabelClick(item, pos)
            }
            if (!item.displayName.isNullOrEmpty()) {
                queryEntranceView.findViewById<TextView>(R.id.query_entrance_title).text =
                    item.displayName
            }

            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // contentColor must be a valid color string such as #RRGGBB.
            if (!item.contentColor.isNullOrEmpty()) {
                queryEntranceView.findViewById<TextView>(R.id.query_entrance_title)
                    .setTextColor(Color.parseColor(item.contentColor))
            }

            // Icon precedence: a non-empty URL is loaded through GlideWrapper at the intrinsic
            // size of the default entrance drawable, or 0 if that drawable is missing. Otherwise,
            // with showSpecialIcons, only types poi_collect and my_pos get a fixed icon and other
            // types keep the layout's icon. In the remaining case the default entrance drawable is
            // set as the background.
            if (!item.icon.isNullOrEmpty()) {
                val icon = item.icon
                if (icon != null) {
                    val defaultIcon = ContextCompat.getDrawable(context, R.drawable.address_search_query_entrance_icon)
                    GlideWrapper.with(context.applicationContext)
                        .setUrl(icon)
                        .setWidth(defaultIcon?.intrinsicWidth ?: 0)
                        .setHeight(defaultIcon?.intrinsicHeight ?: 0)
                        .into(queryEntranceView.findViewById<ImageView>(R.id.query_entrance_icon))
                }
            } else if (showSpecialIcons) {
                when (item.type) {
                    "poi_collect" -> queryEntranceView.findViewById<ImageView>(R.id.query_entrance_icon).background =
                        ContextCompat.getDrawable(context, R.drawable.address_search_favorites_icon)
                    "my_pos" -> queryEntranceView.findViewById<ImageView>(R.id.query_entrance_icon).background =
                        ContextCompat.getDrawable(context, R.drawable.address_search_my_location_icon)
                }
            } else {
                queryEntranceView.findViewById<ImageView>(R.id.query_entrance_icon).background =
                    ContextCompat.getDrawable(context, R.drawable.address_search_query_entrance_icon)
            }
            queryEntranceRootView.addView(queryEntranceView)
        }
    }

    interface OnLabelClickListener {
        fun onLabelClick(item: QueryItemInfo, pos: Int)
    }

    var onLabelClickListener: OnLabelClickListener? = null
}

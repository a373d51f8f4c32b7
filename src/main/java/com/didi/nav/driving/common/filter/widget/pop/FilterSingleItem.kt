/*
 * Single-choice filter row: init inflates the row layout into this FrameLayout, and bind fills it
 * from a FilterItemInfo. A parent-level row shows a next-level arrow when the item has children,
 * has a fixed 42dp height and uses a selector background. A leaf row shows filterStyle's icon only
 * when selected, takes its text colours from filterStyle and gets its height and margins from
 * applyItemMargins. When the pop style is card, bind also sets side margins on the title. Child
 * views are found once by id and then served from a cache.
 */
package com.didi.nav.driving.common.filter.widget.pop

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.didi.nav.driving.common.R
import com.didi.nav.driving.common.filter.FilterStyle
import com.didi.nav.driving.common.filter.widget.PopStyle
import com.didi.nav.driving.common.util.DensityUtil
import com.sdk.poibase.model.search.FilterItemInfo

class FilterSingleItem : FrameLayout {

    companion object {
        // 卡片样式
        private const val STYLE_CARD = 1

        // 普通模式下选项高度
        private const val ITEM_HEIGHT_DP = 42f

        // 卡片模式下选项高度
        private const val CARD_HEIGHT_DP = 46f
    }

    /**
     * 过滤器样式
     */
    var filterStyle: FilterStyle = FilterStyle()
    private var viewCache: java.util.HashMap<Int, View>? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        val inflater = LayoutInflater.from(context)
        // Passing this as root attaches the inflated views to this layout, so findCachedView can
        // reach tv_title and iv_right.
        inflater.inflate(R.layout.address_search_filter_single_item, this)
    }

    private fun setTitle(title: String) {
        // If the layout has no tv_title, the title is skipped without error.
        findCachedView(R.id.tv_title)?.let {
            (it as TextView).text = title
        }
    }

    /**
     * 设置父级选项右侧图标
     *
     * @param itemData
     */
    private fun setFilterComponentRightIcon(itemData: FilterItemInfo) {
        // With no children the icon is hidden; otherwise it becomes the next-level drawable, 10dp
        // square with a 10dp right margin.
        val subFilterList = itemData.valueList
        if (subFilterList == null || subFilterList.isEmpty()) {
            findCachedView(R.id.iv_right)?.apply {
                visibility =View.GONE
            }

        } else {
            findCachedView(R.id.iv_right)?.apply {
                background =
                    ContextCompat.getDrawable(context, R.drawable.address_search_next_level)
                val params = LinearLayout.LayoutParams(
                    DensityUtil.dp2px(context, 10f), DensityUtil.dp2px(
                        context, 10f
                    )
                )
                params.rightMargin = DensityUtil.dp2px(context, 10f)
                layoutParams = params
                visibility =View.VISIBLE
            }
        }
    }

    /**
     * A selected leaf shows the icon at 12dp by 8.5dp with a 20dp right margin, or 12dp when the
     * pop style is card; an unselected leaf hides it.
     */
    private fun setFilterLeafRightIcon(isHasSelected: Boolean) {
        var hasSelected = isHasSelected
        findCachedView(R.id.iv_right)?.apply {
            if (hasSelected) {
                background =
                    ContextCompat.getDrawable(context, filterStyle.leafRightIcon)
                val params = LinearLayout.LayoutParams(
                    DensityUtil.dp2px(context, 12f),
                    DensityUtil.dp2px(context, 8.5f)
                )
                var rightMargin = 20f
                if (PopStyle.popStyle == "card") {
                    rightMargin = 12f
                }
                params.rightMargin = DensityUtil.dp2px(context, rightMargin)
                layoutParams = params
                visibility=View.VISIBLE
            } else {
                visibility=View.GONE
            }
        }
    }

    fun bind(
        itemData: FilterItemInfo?,
        isParentLevel: Boolean,
        style: Int,
        index: Int,
        cnt: Int,
        selected: Boolean
    ) {
        // A null item leaves the row unchanged.
        itemData ?: return
        setTitle(itemData.name)
        // Selection comes from the caller's flag, not from any field of itemData.
        isSelected = selected
        if (!isParentLevel) {
            setFilterLeafRightIcon(selected)
            (findCachedView(R.id.tv_title) as TextView?)?.apply {
                setTextColor(
                    ContextCompat.getColorStateList(context, filterStyle.leafTextColorSelector))
            }
            applyItemMargins(style, index, cnt)
            // A leaf bind empties the item's own valueList, so the caller's object has no children
            // afterwards.
            if (itemData.valueList != null && !itemData.valueList.isEmpty()) {
                itemData.valueList.clear()
            }
        } else {
            setFilterComponentRightIcon(itemData)
            (findCachedView(R.id.tv_title) as TextView?)?.apply {
                setTextColor(ContextCompat.getColorStateList(context, filterStyle.parentTextColorSelector))
            }
            // Parent rows always get 42dp whatever style is passed; style matters only for leaves.
            background = ContextCompat.getDrawable(context, R.drawable.address_search_filter_item_selector)
            val params = LayoutParams(
                LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(context, ITEM_HEIGHT_DP)
            )
            layoutParams = params
        }

        // tv_title's layoutParams are cast to LinearLayout.LayoutParams, so its parent in the
        // layout must be a LinearLayout.
        if (PopStyle.popStyle == "card") {
            findCachedView(R.id.tv_title)?.apply {
                val lp = layoutParams as LinearLayout.LayoutParams
                val margin_left = DensityUtil.dp2px(context, 12f)
                val margin_right = DensityUtil.dp2px(context, 10f)
                lp.setMargins(margin_left, 0, margin_right, 0)
                layoutParams = lp
            }
        }
    }

    /**
     * In card style rows are 46dp, the first row gets a 3dp top margin and the last a 3dp bottom
     * margin. With count 3, index 0 gets 3/0, index 1 gets 0/0 and index 2 gets 0/3; a single row
     * gets both. Other styles give 42dp with no margins.
     */
    private fun applyItemMargins(style: Int, index: Int, count: Int) {
        val heightDp = if (style == STYLE_CARD) CARD_HEIGHT_DP else ITEM_HEIGHT_DP
        val lp = LayoutParams(
            LayoutParams.MATCH_PARENT,
            DensityUtil.dp2px(context, heightDp))

        if (style == STYLE_CARD) {
            var marginTop = DensityUtil.dp2px(context, 3f)
            var marginBottom = marginTop
            if (index != 0) {
                marginTop = 0
            }
            if (index != count - 1) {
                marginBottom = 0
            }
            lp.topMargin = marginTop
            lp.bottomMargin = marginBottom
        } else {
            lp.topMargin = 0
            lp.bottomMargin = 0
        }

        layoutParams = lp
    }


    /**
     * A hit returns the stored view; a miss searches the hierarchy and stores the result only when
     * a view is found.
     */
    fun findCachedView(id:Int): View? {
        if(viewCache==null){
            viewCache = hashMapOf()
        }
        return viewCache!!.get(id) ?: findViewById<View>(id)?. apply {
            viewCache!!.put(id,this)
        }
    }

    /**
     * After clearing, later lookups search the hierarchy again and refill the cache.
     */
    fun clearCache(){
        viewCache?.clear()
    }
}

/*
 * Shows a row of quick entry cells, for item types such as home, company, my_pos and poi_collect,
 * inside the view with id sub_quick_entrance_layout, and passes taps to onClickQuickEntryListener.
 * bindQuickEntries clears that view and builds a local fallback list when the given list is empty.
 * It also drops my_pos on destination pages, computes one shared cell width with calcItemWidth,
 * and calls addEntryItem for each non-null item. hasQueryItems is written by bindQuickEntries
 * before that loop and read by addEntryItem to choose icons. Home and company names are written
 * into the items themselves.
 */
package com.didi.address.search.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.didi.address.R
import com.didi.address.collection.CollectionManager
import com.didi.hawaii.utils.DisplayUtils
import com.didi.nav.driving.common.util.DensityUtil
import com.didi.nav.driving.glidewrapper.GlideWrapper
import com.sdk.poibase.homecompany.HomeCompanyManager
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.recsug.QueryItemInfo
import com.sdk.poibase.model.recsug.TopQueryInfo

/**
 * 搜suggest主页快捷入口 （家、公司、我的位置、我的收藏）
 * @see TopQueryInfo.queryList
 */
class QuickEntryView : LinearLayout {
    /**
     * 快捷功能点击
     *
     * @property onClickQuickEntryListener
     */
    var onClickQuickEntryListener: OnQuickEntryClickListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * True only when the list was built from the local fallback; addEntryItem then picks icons by
     * type instead of the generic king_kong icon.
     */
    private var hasQueryItems = false

    /**
     * 绑定多个
     *
     * @param queryInfo
     */
    fun bindQuickEntries(
        queryInfo: TopQueryInfo?,
        userId: String,
        showMyPostAndFav: Boolean,
        showMyPos: Boolean,
        showFav: Boolean,
        fromDest: Boolean,
        entranceType: Int
    ) {
        findViewById<QuickEntryView>(R.id.sub_quick_entrance_layout).removeAllViews()
        // When showMyPostAndFav is false the view is hidden and left empty; showMyPos and showFav
        // only affect the fallback list below.
        this.visibility = if (showMyPostAndFav) View.VISIBLE else View.GONE
        if (!showMyPostAndFav) {
            return
        }

        var queryInfo = queryInfo
        // A null queryInfo is replaced by an empty TopQueryInfo, so it takes the fallback path
        // below.
        if (queryInfo == null) {
            queryInfo = TopQueryInfo()
        }

        if (queryInfo.queryList.isNullOrEmpty()) {
            // 查询失败用兜底
            hasQueryItems = true
            // The fallback holds at most two items, my_pos then poi_collect, each added only if
            // its flag is set; if both flags are false the list stays empty and the next check
            // hides the view.
            val queryItemInfos = ArrayList<QueryItemInfo>()
            if (showMyPos) {
                val queryItemInfo = QueryItemInfo()
                queryItemInfo.displayName = context?.resources?.getString(R.string.address_my_location)
                queryItemInfo.type = "my_pos"
                queryItemInfos.add(queryItemInfo)
            }
            if (showFav) {
                val queryItemInfo = QueryItemInfo()
                queryItemInfo.displayName = context?.resources?.getString(R.string.address_favorites)
                queryItemInfo.type = "poi_collect"
                queryItemInfos.add(queryItemInfo)
            }
            // countPerLine is set on the object, but the cell width below is derived from the list
            // size, not from this value.
            queryInfo.countPerLine = SUB_ENTRANCE_PER_LINE
            queryInfo.queryList = queryItemInfos
        } else {
            hasQueryItems = false
        }
        if (queryInfo.queryList.isNullOrEmpty()) {
            this.visibility = View.GONE
            return
        } else {
            this.visibility = View.VISIBLE
        }

        val queryEntranceRootView = LinearLayout(context)
        if (queryInfo.queryList != null && queryInfo.queryList.size > 0) {
            // 终点页面“我的位置”入口需要隐藏
            if (fromDest && entranceType != 1) {
                // Only the first my_pos item is removed, and only when fromDest is true and
                // entranceType is anything but 1; if it was the sole item, the check below hides
                // the view.
                val queryItemInfo = queryInfo.queryList.firstOrNull { it.type == MY_POS }

                if (queryItemInfo != null) {
                    queryInfo.queryList.remove(queryItemInfo)
                }
            }

            if (queryInfo.queryList.isEmpty()) {
                this.visibility = View.GONE
                return
            }
            // The width is computed after the removal, so the remaining cells share the freed
            // space.
            val itemWidth = calcItemWidth(queryInfo.queryList.size)

            // Home and company are looked up once for userId and passed to every addEntryItem
            // call.
            val preferenceMyHome =
                HomeCompanyManager.getInstance(context.applicationContext)
                    .getHome(userId)

            val preferenceMyCompany =
                HomeCompanyManager.getInstance(context.applicationContext)
                    .getCompany(userId)

            // The pos given to the click listener is the index in the list after removal, with
            // null entries still counted.
            queryInfo.queryList?.forEachIndexed { index, item ->
                if (item != null) {
                    addEntryItem(
                        item,
                        preferenceMyHome,
                        preferenceMyCompany,
                        queryEntranceRootView,
                        index,
                        itemWidth
                    )
                }
            }
            findViewById<QuickEntryView>(R.id.sub_quick_entrance_layout).addView(queryEntranceRootView)
        }
    }

    /**
     * calcItemWidth
     * @param itemsNum 入口项数目
     */
    private fun calcItemWidth(itemsNum: Int): Int {
        // Example: on a 1080px screen at density 3, padding is 36 + 48 = 84px, so two items get
        // (1080 − 84) / 2 = 498px each.
        val rightPadding = DisplayUtils.dip2px(context, RIGHT_PADDING.toFloat())
        val rootLayoutLeftPadding = DisplayUtils.dip2px(context, LEFT_PADDING.toFloat())
        // 入口项宽度
        return (DensityUtil.getScreenWidth(context) - rightPadding - rootLayoutLeftPadding) / itemsNum
    }

    private fun addEntryItem(
        item: QueryItemInfo?,
        preferenceMyHome: RpcPoi?,
        preferenceMyCompany: RpcPoi?,
        queryEntranceRootView: LinearLayout?,
        pos: Int,
        width: Int
    ) {
        if (item != null && queryEntranceRootView != null) {
            val queryEntranceView =
                LayoutInflater.from(context).inflate(R.layout.address_search_sub_quick_entrance, null, false) as LinearLayout
            // Every cell gets the shared width and a fixed CONTAINER_HEIGHT of 40dp.
            val params = LinearLayout.LayoutParams(
                width,
                DisplayUtils.dip2px(context, CONTAINER_HEIGHT.toFloat())
            )
            params.gravity = Gravity.CENTER
            queryEntranceView.layoutParams = params
            queryEntranceView.setOnClickListener {
                onClickQuickEntryListener?.onQuickEntryClick(item, pos)
            }

            // Only when CollectionManager reports state 0: a home or company item whose saved
            // RpcPoi has base_info gets a fixed displayName and DEFAULT_CONTENT_COLOR. These
            // values are written on the QueryItemInfo itself, so later readers of the same object
            // see them.
            if (CollectionManager.Companion.getInstance().getState() == 0) {
                if (preferenceMyHome?.base_info != null && HOME == item.type) {
                    item.displayName = "家"
                    item.contentColor = DEFAULT_CONTENT_COLOR
                } else if (preferenceMyCompany?.base_info != null && COMPANY == item.type) {
                    item.displayName = "公司"
                    item.contentColor = DEFAULT_CONTENT_COLOR
                }
            }
            if (!item.displayName.isNullOrEmpty()) {
                queryEntranceView.findViewById<TextView>(R.id.sub_query_entrance_title).text =
                    item.displayName
            }

            if (!item.contentColor.isNullOrEmpty()) {
                // Color.parseColor throws for an unparsable string; DEFAULT_CONTENT_COLOR parses,
                // but colors that arrive with the list must be valid too.
                queryEntranceView.findViewById<TextView>(R.id.sub_query_entrance_title)
                    .setTextColor(Color.parseColor(item.contentColor))
            }

            // Icon precedence: a URL is loaded via GlideWrapper at the default drawable's
            // intrinsic size. Otherwise a fallback list gives fixed icons to poi_collect and
            // my_pos only, and any other case gets the king_kong drawable.
            if (!item.icon.isNullOrEmpty()) {
                val icon = item.icon
                if (icon != null) {
                    val defaultIcon = ContextCompat.getDrawable(context, R.drawable.address_search_query_entrance_icon)
                    GlideWrapper.with(context.applicationContext)
                        .setUrl(icon)
                        .setWidth(defaultIcon?.intrinsicWidth ?: 0)
                        .setHeight(defaultIcon?.intrinsicHeight ?: 0)
                        .into(queryEntranceView.findViewById<ImageView>(R.id.sub_query_entrance_icon))
                }
            } else if (hasQueryItems) {
                when (item.type) {
                    "poi_collect" -> queryEntranceView.findViewById<ImageView>(R.id.sub_query_entrance_icon).background =
                        ContextCompat.getDrawable(context, R.drawable.address_search_favorites_icon)
                    "my_pos" -> queryEntranceView.findViewById<ImageView>(R.id.sub_query_entrance_icon).background =
                        ContextCompat.getDrawable(context, R.drawable.address_search_my_location_icon)
                }
            } else {
                queryEntranceView.findViewById<ImageView>(R.id.sub_query_entrance_icon).background =
                    ContextCompat.getDrawable(context, R.drawable.address_search_king_kong_icon)
            }

            queryEntranceRootView.addView(queryEntranceView)
        }
    }

    /**
     * 快捷功能点击 接口
     */
    interface OnQuickEntryClickListener {
        /**
         * On click quick entry
         *
         * @param item
         */
        fun onQuickEntryClick(item: QueryItemInfo, pos: Int)
    }

    /**
     * The type strings must equal QueryItemInfo.type exactly; my_pos and poi_collect also appear
     * as literals in bindQuickEntries and addEntryItem.
     */
    companion object {
        // 每行子功能个数
        private const val SUB_ENTRANCE_PER_LINE = 2

        private const val HOME = "home"

        private const val DEFAULT_CONTENT_COLOR = "#444444"

        private const val COMPANY = "company"

        private const val MY_POS = "my_pos"

        // 子功能左右内边距
        private const val RIGHT_PADDING = 12

        /**
         * Both paddings are dp values that calcItemWidth converts to pixels and subtracts from the
         * screen width.
         */
        private const val LEFT_PADDING = 16

        // 子功能高度
        private const val CONTAINER_HEIGHT = 40
    }
}

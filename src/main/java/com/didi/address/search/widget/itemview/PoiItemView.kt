/*
 * A swipeable POI result row: bind fills the tag, name, district, address, distance line, left
 * icon, deep-info rows and sub-POIs from an RpcPoi, and picks the row background from type. The
 * screen width and the fixed paddings and margins are converted to pixels once in the constructor,
 * then reused to cap the name's width and to size the deep-info rows. Every view is found once at
 * construction and kept in a field, so repeated binds of a recycled row only update content and
 * visibility. Several steps set a value in both branches so that a recycled row never keeps the
 * previous poi's look.
 */
package com.didi.address.search.widget.itemview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.address.R
import com.didi.address.search.PoiViewBinder
import com.didi.address.search.widget.DeepInfoLayout
import com.didi.address.search.widget.SearchAddressSubPoiView
import com.didi.address.util.ImageUrlUtil
import com.didi.address.widget.SweepView
import com.didi.hawaii.utils.DisplayUtils
import com.didi.nav.driving.common.util.DensityUtil
import com.didi.nav.driving.glidewrapper.GlideWrapper
import com.sdk.poibase.model.RpcPoi

class PoiItemView : FrameLayout {
    /**
     * These pixel values are computed once: the screen width, the row's right padding (46 dp), and
     * the name's end margin without the distance line (20 dp) and with it (67.5 dp).
     */
    private var screenWidth = 0
    private var rightPadding = 0
    private var endMargin = 0
    private var endMarginWithDistance = 0

    private val sweepView: SweepView
    private val deleteButton: TextView
    private val dividerLine: View
    private val itemContainer: LinearLayout
    private val tagView: TextView
    private val nameView: TextView
    private val iconView: ImageView
    private val districtView: TextView
    private val addressView: TextView
    private val deepInfoLayout: DeepInfoLayout
    private val subDeepInfoLayout: DeepInfoLayout
    private val subPoiView: SearchAddressSubPoiView
    private val distanceView: TextView
    private val lineIconView: ImageView
    private val lineLayout: LinearLayout

    constructor(context: Context) : super(context) {
        screenWidth = DensityUtil.getScreenWidth(context)
        rightPadding = DensityUtil.dp2px(context, 46f)
        endMargin = DensityUtil.dp2px(context, 20f)
        endMarginWithDistance = DensityUtil.dp2px(context, 67.5f)
        val rootView = LayoutInflater.from(context).inflate(R.layout.address_search_poi_item, this)
        sweepView = rootView.findViewById(R.id.sweep_view)
        deleteButton = rootView.findViewById(R.id.button_delete)
        dividerLine = rootView.findViewById(R.id.sug_in_poi_item_line)
        itemContainer = rootView.findViewById(R.id.item_container)
        tagView = rootView.findViewById(R.id.cf_tag)
        nameView = rootView.findViewById(R.id.sug_name)
        iconView = rootView.findViewById(R.id.sug_icon)
        districtView = rootView.findViewById(R.id.sug_district)
        addressView = rootView.findViewById(R.id.sug_addr)
        deepInfoLayout = rootView.findViewById(R.id.sug_in_depth_info)
        subDeepInfoLayout = rootView.findViewById(R.id.sub_depth_info)
        subPoiView = rootView.findViewById(R.id.view_subpoi)
        distanceView = rootView.findViewById(R.id.sug_distance)
        lineIconView = rootView.findViewById(R.id.sug_line_icon)
        lineLayout = rootView.findViewById(R.id.line_layout)
    }

    /**
     * expandable enables swiping and shows the delete button, and maxIconWidth is the square icon
     * size in pixels. type selects the background: 1 uses address_item_radius_top_selector with a
     * matching delete button background, 0 uses address_item_selector, and any other value uses
     * address_item_radius_bottom_selector and removes the divider.
     */
    fun bind(address: RpcPoi, expandable: Boolean, maxIconWidth: Int, type: Int) {
        sweepView.setExpandable(expandable)
        if (expandable) {
            deleteButton.visibility = View.VISIBLE
        } else {
            deleteButton.visibility = View.GONE
        }
        // The divider and delete button backgrounds are reset before the switch because other type
        // values clear the divider or replace the delete background, and a recycled row would
        // otherwise keep those changes.
        dividerLine.setBackgroundResource(R.color.address_search_dolphin_divide_color)
        deleteButton.setBackgroundResource(R.color.collection_delete_button_bg_color)
        when (type) {
            1 -> {
                itemContainer.setBackgroundResource(R.drawable.address_item_radius_top_selector)
                deleteButton.setBackgroundResource(R.drawable.address_search_delete_button_radius_bg)
            }
            0 -> itemContainer.setBackgroundResource(R.drawable.address_item_selector)
            else -> {
                itemContainer.setBackgroundResource(R.drawable.address_item_radius_bottom_selector)
                dividerLine.background = null
            }
        }
        // The tag is bound before updateTitleWidth, because that method measures the tag's new
        // text to size the name.
        PoiViewBinder.bindTag(context, tagView, address)
        val district = address.extend_info?.business_district
        if (!district.isNullOrEmpty()) {
            districtView.text = district
            // The 6 dp end padding spaces the district from the text after it, and it is added
            // only when a district is shown.
            districtView.setPadding(0, 0, DensityUtil.dp2px(context, 6f), 0)
        } else {
            districtView.text = ""
            districtView.setPadding(0, 0, 0, 0)
        }
        PoiViewBinder.bindAddress(address, addressView)
        setDistance(address)
        PoiViewBinder.bindName(address, nameView)
        // A jumpInfo with non-empty content means the distance line is shown, so the name needs the
        // wider end margin.
        updateTitleWidth(!address.extend_info?.jumpInfo?.content.isNullOrEmpty())
        loadLeftIcon(address, iconView, maxIconWidth)
        if (address.extend_info != null) {
            deepInfoLayout.visibility = View.VISIBLE
            subDeepInfoLayout.visibility = View.VISIBLE
            // isDeepInfoMargin is true only when the poi has no jumpInfo at all. A jumpInfo with
            // empty content still makes it false, even though the distance line is hidden.
            val isDeepInfoMargin = address.extend_info?.jumpInfo == null
            deepInfoLayout.bind(address, isDeepInfoMargin, address.extend_info.deepInfoList, screenWidth, rightPadding, endMargin)
            val params = deepInfoLayout.layoutParams as ConstraintLayout.LayoutParams
            // The deep-info block starts 21 dp down when an address or a district is present, and
            // 6.5 dp down when both are empty.
            if (!address.base_info?.address.isNullOrEmpty()) {
                params.topMargin = DisplayUtils.dip2px(context, 21f)
            } else {
                if (!address.extend_info?.business_district.isNullOrEmpty()) {
                    params.topMargin = DisplayUtils.dip2px(context, 21f)
                } else {
                    params.topMargin = DisplayUtils.dip2px(context, 6.5f)
                }
            }
            deepInfoLayout.layoutParams = params
            subDeepInfoLayout.bind(address, isDeepInfoMargin, address.extend_info.subDeepInfoList, screenWidth, rightPadding, endMargin, true)
        } else {
            deepInfoLayout.visibility = View.GONE
            subDeepInfoLayout.visibility = View.GONE
        }
        PoiViewBinder.bindSubPoi(address, subPoiView)
    }

    /**
     * Shows the distance line only for non-empty jumpInfo content. This is the same test bind uses
     * to choose the wider name margin, so the two stay consistent.
     */
    private fun setDistance(address: RpcPoi) {
        if (address.extend_info != null && address.extend_info.jumpInfo != null && !address.extend_info.jumpInfo.content.isNullOrEmpty()) {
            lineLayout.visibility = View.VISIBLE
            distanceView.text = address.extend_info.jumpInfo!!.content
            val icon = address.extend_info?.jumpInfo?.icon
            PoiViewBinder.loadJumpIcon(context, icon, lineIconView)
        } else {
            lineLayout.visibility = View.GONE
        }
    }

    private fun loadLeftIcon(poi: RpcPoi?, imageView: ImageView, maxIconWidth: Int) {
        // Without extend_info the empty url clears the icon that a recycled row showed.
        if (poi != null) {
            GlideWrapper.with(context.applicationContext)
                    .load(ImageUrlUtil.buildResizedImageUrl(poi.extend_info?.poi_left_icon, maxIconWidth, maxIconWidth))
                    .setWidth(maxIconWidth).setHeight(maxIconWidth).into(imageView)
        }
    }

    private fun updateTitleWidth(isShowTitle: Boolean) {
        // measure(0, 0) passes UNSPECIFIED specs, which gives the tag's natural width for its
        // current text even before layout.
        tagView.measure(0, 0)
        val width = tagView.measuredWidth
        // Example: with screenWidth 1080, rightPadding 92, a 100 px tag and endMargin 40, the name
        // gets at most 848 px. With the distance line and endMarginWithDistance 135, it gets at
        // most 753 px.
        nameView.maxWidth = screenWidth - rightPadding - width - if (isShowTitle) endMarginWithDistance else endMargin
    }

    companion object {
        const val CURRENCY_SYMBOL = "¥"
    }
}

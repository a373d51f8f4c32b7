/*
 * A city row for a search result list, where bind fills the row from an RpcPoi's base_info and
 * sets its spacing from the row position. Each optional element is shown or hidden explicitly on
 * every bind, so a reused view keeps no state from an earlier poi.
 */
package com.didi.address.search.widget.itemview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.address.R
import com.didi.hawaii.utils.DisplayUtils
import com.didi.nav.driving.glidewrapper.GlideWrapper
import com.sdk.poibase.model.RpcPoi

class CityItemView : FrameLayout {
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.address_search_city_item, this)
        background = resources.getDrawable(R.color.address_search_background)
    }

    fun bind(poi: RpcPoi?, position: Int) {
        findViewById<ConstraintLayout>(R.id.container_item_cl).background = context.resources.getDrawable(R.drawable.address_item_radius_top_selector)
        // The first row sits flush at the top and every later row gets an 8 dp gap above it. For
        // example, position 0 gives 0 and position 3 gives 8 dp.
        if (position == 0) {
            findViewById<ConstraintLayout>(R.id.container_item_cl).run {
                (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = 0
            }
        } else {
            findViewById<ConstraintLayout>(R.id.container_item_cl).run {
                (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = DisplayUtils.dip2px(context, 8.0f)
            }
        }
        findViewById<TextView>(R.id.tv_title).paint.isFakeBoldText = true
        // A null poi or a missing city name yields an empty title rather than keeping the text
        // from a previous bind.
        findViewById<TextView>(R.id.tv_title).text = if (poi?.base_info?.city_name.isNullOrEmpty()) "" else poi?.base_info?.city_name
        if (poi?.base_info?.indicatorText.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_more).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_more).text = poi!!.base_info.indicatorText
            findViewById<TextView>(R.id.tv_more).visibility = View.VISIBLE
        }
        // The right icon is loaded only for a non-empty url. Otherwise the view is hidden, so an
        // image from a previous bind is not seen.
        if (poi?.base_info?.indicatorIcon.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.iv_right_icon).visibility = View.GONE
        } else {
            GlideWrapper.with(context.applicationContext).load(poi!!.base_info?.indicatorIcon)
                    .into(findViewById(R.id.iv_right_icon))
            findViewById<ImageView>(R.id.iv_right_icon).visibility = View.VISIBLE
        }
    }
}

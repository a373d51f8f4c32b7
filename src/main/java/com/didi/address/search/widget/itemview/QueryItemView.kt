/*
 * A single-line query row with a bold title and a square left icon that can always be swiped. bind
 * reads displayname from the poi and passes iconWeight on as both the width and the height of the
 * icon load.
 */
package com.didi.address.search.widget.itemview

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.didi.address.R
import com.didi.address.util.ImageUrlUtil
import com.sdk.address.address.widget.SweepView
import com.didi.nav.driving.glidewrapper.GlideWrapper
import com.sdk.poibase.model.RpcPoi

class QueryItemView : FrameLayout {
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.address_search_normal_item, this)
    }

    fun bind(poi: RpcPoi?, iconSize: Int, isFavorite: Boolean, iconWeight: Int) {
        val sweepView = findViewById<SweepView>(R.id.sweep_view)
        // Swiping is enabled on every bind, whatever the poi.
        sweepView.setExpandable(true)
        findViewById<TextView>(R.id.tv_title).paint.isFakeBoldText = true
        // A null poi or a missing displayname clears the title, so a recycled row shows no old
        // text.
        findViewById<TextView>(R.id.tv_title).text = if (poi?.base_info?.displayname.isNullOrEmpty()) "" else poi?.base_info?.displayname
        val iconView = findViewById<ImageView>(R.id.iv_left_icon)
        loadLeftIcon(poi, iconView, iconWeight)
    }

    private fun loadLeftIcon(poi: RpcPoi?, imageView: ImageView, width: Int) {
        // Without a poi no load is started and the image view is left as is. Without extend_info
        // the empty url clears the icon that a recycled row showed.
        if (poi == null) {
            return
        }
        // The url is resized to width by width and the load is sized the same way, so the icon
        // comes out square.
        GlideWrapper.with(context.applicationContext).load(ImageUrlUtil.buildResizedImageUrl(poi.extend_info?.poi_left_icon, width, width))
                .setWidth(width).setHeight(width).into(imageView)
    }
}

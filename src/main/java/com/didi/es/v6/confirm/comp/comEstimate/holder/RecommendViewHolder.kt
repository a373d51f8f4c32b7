/*
 * Wraps another estimate holder inside a recommendation card. Construction moves the child's
 * itemView into this card's container and makes this holder its owner. bindData paints the banner
 * text, icon, click link and gradient, then the selection background, then hands the same data to
 * the child. bindSecondary and refreshPart only forward to the child, so the banner changes only
 * on a full bindData.
 */
package com.didi.es.v6.confirm.comp.comEstimate.holder

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.bumptech.glide.Glide
import com.didi.es.base.util.AppUtils
import com.didi.es.fw.fusion.EsFusionWebActivity
import com.didi.es.psngr.R
import com.didi.es.psngr.esbase.util.DimenUtil2
import com.didi.es.travel.core.estimate.response.estimate.EstimateItemData
import com.didi.es.v6.confirm.comp.comEstimate.adapter.EstimateAdapter

/**
 * @description 推荐卡片
 **/

class RecommendViewHolder(mContext: Context, mItemView: View, mAdapter: EstimateAdapter, childViewHolder: EstimateViewHolder) : EstimateViewHolder(mItemView, mContext) {
    private var mContext: Context = mContext
    /**
     * Receives every bind and refresh call after this card's own parts are drawn.
     */
    private val childHolder = childViewHolder
    var viewHolderContainer: ViewGroup = mItemView.findViewById(R.id.view_holder_container)
    private val commandGroup: Group = itemView.findViewById(R.id.command_group)
    private val containerBg: View = itemView.findViewById(R.id.container_bg)
    private val commandTopLeftTv: TextView = itemView.findViewById(R.id.command_top_left_tv)
    private val commandTopLeftIcon: ImageView = itemView.findViewById(R.id.command_top_left_icon)
    private val viewHolderBg: View = itemView.findViewById(R.id.view_holder_bg)
    private val commandTop: RelativeLayout = itemView.findViewById(R.id.command_top)

    /**
     * Runs after the field initializers above, so viewHolderContainer is already found; addView
     * throws if the child's itemView already has a parent.
     */
    init {
        viewHolderContainer.addView(childHolder.itemView)
        childHolder.owner = this
    }

    override fun bindData(itemData: EstimateItemData) {
        super.bindData(itemData)
        bindText(itemData)
        bindRecommend(itemData)
        bindBackground(itemData)

        childHolder.bindData(itemData)
    }

    /**
     * A null item is ignored rather than forwarded.
     */
    override fun bindSecondary(itemData: EstimateItemData?) {
        super.bindSecondary(itemData)
        if (itemData != null) {
            childHolder.bindSecondary(itemData)
        }
    }

    /**
     * The banner and background are not touched here, so payload refreshes leave them as last
     * bound.
     */
    override fun refreshPart(itemData: EstimateItemData, payload: String?) {
        Log.d("timeCountDown", "RecommendViewHolder refreshPart payload = $payload itemData.nearestRemainTime = ${itemData.nearestRemainTime}")
        childHolder.refreshPart(itemData, payload)
    }

    /**
     * The banner group is made visible even when recommendInfo is null, showing empty text.
     */
    private fun bindRecommend(itemData: EstimateItemData) {
        commandGroup.visibility = View.VISIBLE
        val recommendInfo = itemData.recommendInfo
        if (recommendInfo != null) {
            recommendInfo.iconUrl?.let {
                Glide.with(mContext).load(it).into(commandTopLeftIcon)
            }
            // The link is read from itemData when the click happens, and mContext must be an
            // Activity for the cast to succeed.
            commandTop.setOnClickListener {
                if (AppUtils.isNotEmpty(itemData.recommendInfo.linkUrl)) {
                    EsFusionWebActivity.launch(mContext as Activity, itemData.recommendInfo.linkUrl, "")
                }
            }
        } else {
            Glide.with(mContext).clear(commandTopLeftIcon)
            commandTopLeftIcon.setImageDrawable(null)
            commandTop.setOnClickListener(null)
        }
        // Runs only when backgroundColor is non-null; each entry falls back to #FF925A, and a
        // single entry is doubled because a gradient needs two colors, e.g. ["#FF0000"] becomes
        // red to red.
        itemData.recommendInfo?.backgroundColor?.run {
            val drawable = GradientDrawable()
            drawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
            drawable.cornerRadius = DimenUtil2.dpToPx(8f)
            drawable.colors = map {
                AppUtils.colorOrDefault(it, "#FF925A")
            }
                    .let { if (it.size == 1) it + it else it }
                    .toIntArray()
            containerBg.background = drawable
        }
    }

    /**
     * A null recommendInfo gives empty text in the white fallback color.
     */
    private fun bindText(itemData: EstimateItemData) {
        val recommendInfo = itemData.recommendInfo
        commandTopLeftTv.text = recommendInfo?.content ?: ""
        commandTopLeftTv.setTextColor(AppUtils.colorOrDefault(recommendInfo?.fontColor, "#FFFFFF"))
    }

    /**
     * Selected items get a flat #FFF8F5 fill from two equal gradient stops; others get plain
     * white; both keep 8dp corners.
     */
    private fun bindBackground(itemData: EstimateItemData) {
        if (itemData.isSelected()) {
            val drawable = GradientDrawable()
            drawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
            drawable.cornerRadius = DimenUtil2.dpToPx(8f)
            drawable.colors = intArrayOf(
                    Color.parseColor("#FFF8F5"), Color.parseColor("#FFF8F5"))
            viewHolderBg.background = drawable
        } else {
            val drawable = GradientDrawable()
            drawable.cornerRadius = DimenUtil2.dpToPx(8f)
            drawable.setColor(Color.WHITE)
            viewHolderBg.background = drawable
        }
    }
}

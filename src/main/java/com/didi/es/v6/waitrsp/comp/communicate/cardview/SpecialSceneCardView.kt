/*
 * Shows a card with a colored title, an optional subtitle and an optional section that lists scene
 * items in a horizontal row. bindViews looks up the views and attaches an adapter to the row once,
 * and bindData then fills the views from a CommunicateInfo. The row's items live in one list that
 * the card and its adapter share, so bindData refreshes the row by refilling that list in place.
 * Tapping an item hands it to handleAction.
 */
package com.didi.es.v6.waitrsp.comp.communicate.cardview

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.es.base.util.AppUtils
import com.didi.es.biz.order.model.info.CommunicateInfo
import com.didi.es.psngr.R
import com.didi.sdk.util.Utils

/**
 * 特殊场景卡片
 * */
class SpecialSceneCardView(context: Context) : BaseCard(context) {


    /**
     * The adapter keeps a reference to this same list instance, so it must be cleared and refilled
     * in place and never reassigned, or the row would keep showing stale items.
     */
    private val sceneItems = mutableListOf<CommunicateInfo.PrivilegeCardItem>()

    private lateinit var titleV: AppCompatTextView
    private lateinit var subTitleV: AppCompatTextView

    private lateinit var contentV: View
    private lateinit var contentTitle: AppCompatTextView
    private lateinit var contentDesc: RecyclerView

    override fun layoutId(): Int {
        return R.layout.wt_communicate_special_scene_layout
    }

    /**
     * Assumes the inflated layout contains every id looked up here, because the lateinit fields
     * below are read without checks in bindData.
     */
    override fun bindViews(viewGroup: ViewGroup) {

        bgImage = viewGroup.findViewById(R.id.wt_communicate_speical_scene_bg)
        logoImage = viewGroup.findViewById(R.id.wt_communicate_speical_scene_logo)

        titleV = viewGroup.findViewById(R.id.wt_communicate_speical_scene_title)
        subTitleV = viewGroup.findViewById(R.id.wt_communicate_speical_scene_subtitle)

        contentV = viewGroup.findViewById(R.id.wt_communicate_speical_scene_content_layout)
        contentTitle = viewGroup.findViewById(R.id.wt_communicate_speical_scene_card_title)
        contentDesc = viewGroup.findViewById(R.id.wt_communicate_speical_scene_card_desc)

        // Horizontal and not reversed, so items run left to right in list order.
        contentDesc.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        contentDesc.adapter = SceneAdapter(sceneItems) {
            handleAction(it)
        }
    }

    override fun bgResId(): Int {
        return R.drawable.wt_communicate_bg_scene
    }

    /**
     * A null cardBody leaves both titles empty, hides the subtitle and hides the scene section.
     * The title falls back to white when titleColor is missing or cannot be parsed.
     */
    override fun bindData(data: CommunicateInfo) {

        titleV.text = data.cardBody?.title
        titleV.setTextColor(AppUtils.parseColorOrDefault(data.cardBody?.titleColor, Color.WHITE))
        subTitleV.text = data.cardBody?.subTitle
        // Hides the subtitle when it is null or empty, so an empty subtitle leaves no gap.
        AppUtils.setVisible(subTitleV, AppUtils.isNotEmpty(data.cardBody?.subTitle))

        // The whole section is hidden when sceneDetail is missing, and the item list is then left
        // as it was.
        if (AppUtils.isNotNull(data.cardBody?.sceneDetail)) {
            contentV.visibility = View.VISIBLE

            val sceneDetail = data.cardBody?.sceneDetail
            contentTitle.text = sceneDetail?.title
            // Falls back to a fixed color when sceneDetail has none.
            contentTitle.setTextColor(AppUtils.getColorOrDefault(sceneDetail?.color, Color.parseColor("#273A99")))

            // Clearing first drops the previous items even when the new items are null, so a
            // detail with no items shows an empty row.
            sceneItems.clear()
            sceneDetail?.items?.let {
                sceneItems.addAll(it)
            }
            // Redraws every row because the list was replaced as a whole.
            contentDesc.adapter?.notifyDataSetChanged()
        } else {
            contentV.visibility = View.GONE
        }
    }

    inner class SceneAdapter(val items: List<CommunicateInfo.PrivilegeCardItem>?,
                             val onCallback: (CommunicateInfo.PrivilegeCardItem) -> Unit) : RecyclerView.Adapter<SceneViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SceneViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.wt_communicate_scene_item_layout, parent, false)
            return SceneViewHolder(itemView)
        }

        /**
         * An empty text hides the item title, and the title color falls back to white. The icon
         * loads only when a request manager is available for the context.
         */
        override fun onBindViewHolder(holder: SceneViewHolder, position: Int) {
            val data = items?.get(position)
            holder.titleView.text = data?.text
            holder.titleView.setTextColor(AppUtils.parseColorOrDefault(data?.color, Color.WHITE))
            AppUtils.setVisible(holder.titleView, AppUtils.isNotEmpty(data?.text))
            AppUtils.getRequestManager(context)?.load(data?.iconUrl)?.into(holder.iconView)
            holder.itemView.setOnClickListener {
                // Ignores taps on a null item and taps that Utils.isFastDoubleClick reports as
                // repeats.
                if (data != null && !Utils.isFastDoubleClick()) {
                    onCallback.invoke(data)
                }
            }
        }

        override fun getItemCount(): Int {
            // A null list counts as zero items.
            return items?.size ?: 0
        }
    }

    inner class SceneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: AppCompatTextView = itemView.findViewById(R.id.wt_communicate_scene_item_title)
        val iconView: AppCompatImageView = itemView.findViewById(R.id.wt_communicate_scene_item_icon)
    }
}

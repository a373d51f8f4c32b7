/*
 * Shows RightInfo entries as clickable cards in a RecyclerView, sized so that one, two, or about
 * two and a half cards fit across the screen. onCreateViewHolder picks a taller layout once there
 * are two or more entries. onBindViewHolder loads the icon, sets texts and background from
 * isActive, and computes each card's width. Tapping the link text opens linkUrl and tapping the
 * card opens url, both in EsFusionWebActivity.
 */
package com.didi.es.comp.compNewBooking.view

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.didi.es.comp.compNewBooking.model.RightInfo
import com.didi.es.fw.fusion.EsFusionWebActivity
import com.didi.es.psngr.R
import com.didi.es.psngr.esbase.util.DensityUtils

class RightListAdapter(
    private val rightList: List<RightInfo>?,
    private val isXPanelChildView: Boolean = true,
) : RecyclerView.Adapter<RightListViewHolder>() {

    override fun getItemCount(): Int {
        return rightList?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RightListViewHolder {
        // The layout depends on list size rather than viewType, so every row in one adapter shares
        // the same layout.
        val res = if ((rightList?.size ?: 0) >= 2) {
            R.layout.new_booking_right_list_item_mult
        } else {
            R.layout.new_booking_right_list_item
        }
        val itemView = LayoutInflater.from(parent.context).inflate(res, null)
        return RightListViewHolder(itemView)
    }


    override fun onBindViewHolder(holder: RightListViewHolder, position: Int) {
        val item = rightList?.get(position) ?: return
        holder.iconView.apply {
            Glide.with(context.applicationContext).load(item.icon).into(this)
        }

        holder.titleView.apply {
            setTextColor(Color.parseColor(if (item.isActive == 1) "" else ""))
            text = item.title
        }
        holder.detailView.apply {
            // The link text is hidden when blank, but its click listener is still attached.
            visibility = if (item.linkText.isNullOrBlank()) View.GONE else View.VISIBLE
            text = item.linkText
            setOnClickListener(LinkClickListener(this, item))
        }

        // Item width depends on how many items share the row
        val parentWith = holder.itemView.let { itemView ->
            val contextActivity = (itemView.context as Activity)
            // Usable width is the screen width minus 24dp, and minus 20dp more when
            // isXPanelChildView is true. For example, a 1080px screen at 3x density gives
            // 1080-72-60=948px.
            val parentWidth = DensityUtils.getScreenWidth(contextActivity) - DensityUtils.dpToPx(
                24F
            ) - (if (isXPanelChildView) DensityUtils.dpToPx(20f) else 0)
            // With three or more items each card gets width/2.5, so two full cards and half of a
            // third fit (948/2.5=379).
            when (rightList.size) {
                1 -> parentWidth
                2 -> parentWidth / 2
                else -> ((parentWidth.toDouble()) / 2.5).toInt()
            }
        }

        // Spreads the 10dp gaps between n cards evenly, so each card loses 10dp*(n-1)/n. For
        // example, two cards at 3x density lose 30*1/2=15px each, so 474 becomes 459.
        val removeDividerWidth = parentWith - if (rightList.size > 1) {
            (DensityUtils.dpToPx(10F)) * (rightList.size - 1) / rightList.size
        } else {
            0
        }
        // The height of 92dp or 60dp matches the multi-item or single layout chosen in
        // onCreateViewHolder.
        val layoutParams = ViewGroup.LayoutParams(
            removeDividerWidth,
            DensityUtils.dpToPx(if (rightList.size >= 2) 92F else 60F)
        )

        holder.itemView.apply {
            this.layoutParams = layoutParams
            setBackgroundResource(if (rightList[position].isActive == 1) R.drawable.new_booking_right_item_bg_activity else R.drawable.new_booking_right_item_bg)
            setOnClickListener(
                ItemClickListener(
                    item,
                    removeDividerWidth,
                    rightList.size,
                    this@RightListAdapter,
                    holder,
                    position
                )
            )
        }



        holder.subtitleView.apply {
            setTextColor(Color.parseColor(if (item.isActive == 1) "" else ""))
            text = TextSpanUtils.highlightBracesWithColor(item.msg, "")
        }
    }

    private class LinkClickListener(private val textView: TextView, private val rightInfo: RightInfo) :
        View.OnClickListener {
        override fun onClick(
            v: View?
        ) {
            // The view's context is cast to Activity, so these views must be hosted by an
            // Activity.
            EsFusionWebActivity.launch(
                textView.context as Activity,
                rightInfo.linkUrl,
                ""
            )

        }
    }

    private class ItemClickListener(
        private val rightInfo: RightInfo,
        private val width: Int,
        private val size: Int,
        private val adapter: RightListAdapter,
        private val viewHolder: RightListViewHolder,
        private val position:Int,
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Opens the card's url, which is separate from the linkUrl opened by the detail text.
            EsFusionWebActivity.launch(
                viewHolder.itemView.context as Activity,
                rightInfo.url,
                ""
            )
        }
    }

}

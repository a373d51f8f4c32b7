/*
 * A RecyclerView adapter that shows ServiceInfo items as selectable tiles of icon and text. Each
 * bind loads the item's light icon, sizes the tile to a third of the usable screen width, and sets
 * the selected state and check mark from the item's isSelect flag. A click flips that flag, asks
 * for a rebind of the position, and then passes the item to itemClickCallBack, so the callback
 * sees the already toggled value. A null list shows zero items.
 */
package com.didi.es.v6.service.comp.servicepreference.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.didi.es.psngr.R
import com.didi.es.psngr.esbase.util.DensityUtils
import com.didi.es.psngr.esbase.util.ImageLoader2
import com.didi.es.psngr.esbase.util.ResourceUtil
import com.didi.es.travel.core.estimate.response.tailor.ServiceInfo

class ServicePreferenceAdapter(
        val context: Context,
        val items: List<ServiceInfo>?,
        val itemClickCallBack: (ServiceInfo) -> Unit)
    : RecyclerView.Adapter<ServicePreferenceAdapter.ItemViewHolder>() {

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // With a null list nothing is bound, though getItemCount already reports zero in that
        // case.
        val item = items?.get(position)
        item?.run {
            ImageLoader2.loadImage(context, lightIcon, holder.iconView)
            holder.textView.text = text
            holder.itemView.setOnClickListener {
                it.isSelected = !it.isSelected
                // The model flag has to flip as well as the view, because the rebind below resets
                // the view's selection from isSelect.
                isSelect = !isSelect
                notifyItemChanged(position)
                itemClickCallBack.invoke(this)
            }
            // three items share the screen width minus the side margins
            val itemWidth: Float = ((DensityUtils.getScreenWidth(context) - ResourceUtil.getDimension(R.dimen.dp_60)) / 3).toFloat()
            // For example, a 1080 px screen minus a 180 px margin dimension gives 900 / 3 = 300 px
            // per tile.
            val layoutParams = holder.itemView.layoutParams
            layoutParams.width = itemWidth.toInt()
            holder.itemView.layoutParams = layoutParams

            holder.itemView.background = ContextCompat.getDrawable(context, R.drawable.ch_luxury_custom_service_prefer_item_bg)
            holder.itemView.isSelected = isSelect
            // The check mark follows the selection just restored from isSelect, so a recycled view
            // never keeps a stale mark.
            holder.selectView.visibility = if (holder.itemView.isSelected) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.ch_luxury_prefer_item_layout, parent, false)
        return ItemViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * Looks up the three child views once per inflated row, so later binds reuse them.
     */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(R.id.item_icon)
        val textView: TextView = itemView.findViewById(R.id.item_text)
        val selectView: ImageView = itemView.findViewById(R.id.img_selecter)
    }
}

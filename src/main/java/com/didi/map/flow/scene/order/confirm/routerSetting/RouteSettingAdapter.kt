/*
 * Lists the entries of preferConf.preferList, each showing its name and an icon loaded with Glide.
 * Selected entries get the selected icon URL, bold text and the select colour. Others get the
 * default URL and normal styling. A tap on any row reports that entry's type to the listener, and
 * a null conf or list yields an empty list.
 */
package com.didi.map.flow.scene.order.confirm.routerSetting

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.didi.map.flow.R
import com.didi.map.sdk.proto.passenger.UserPreferConf

class RouteSettingAdapter(val context: Context, val preferConf: UserPreferConf?, val listener: OnItemSelectListener) : RecyclerView.Adapter<RouteSettingAdapter.ItemViewHolder>() {

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        bindItemView(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    fun createItemViewHolder(parent: ViewGroup, i: Int): ItemViewHolder {
        // With a null parent, the root's layout_ attributes in the item layout are not applied, so
        // the RecyclerView's default layout params size the item.
        var view = LayoutInflater.from(context).inflate(R.layout.route_setting_item_view, null)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Zero here means bindItemView is never called, so the null branch inside it only guards
        // against the conf changing later.
        return preferConf?.preferList?.size ?: 0
    }

    fun bindItemView(holder: ItemViewHolder, i: Int) {
        preferConf?.preferList?.let{
            holder.itemView.findViewById<TextView>(R.id.tv_name).text = it[i].name
            // Both branches set the icon, the bold flag and the colour, so a recycled holder never
            // keeps the styling of the row it showed before.
            if (it[i].isSelected) {
                Glide.with(context).load(it[i].selectedURL).placeholder(R.drawable.route_setting_placeholder)
                        .into(holder.itemView.findViewById<ImageView>(R.id.iv_icon))
                holder.itemView.findViewById<TextView>(R.id.tv_name).let {
                    it.paint.isFakeBoldText = true
                    it.setTextColor(ContextCompat.getColor(context, R.color.route_setting_dialog_item_name_select_color))
                }
            } else {
                Glide.with(context).load(it[i].defaultURL).placeholder(R.drawable.route_setting_placeholder)
                        .into(holder.itemView.findViewById<ImageView>(R.id.iv_icon))
                holder.itemView.findViewById<TextView>(R.id.tv_name).let {
                    it.paint.isFakeBoldText = false
                    it.setTextColor(ContextCompat.getColor(context, R.color.route_setting_dialog_item_name_color))
                }
            }
            // The lambda captures the list and index from this bind, so it reports the item type,
            // not the adapter position.
            holder.itemView.setOnClickListener { _ ->
                listener.onItemSelected(it[i].type)
            }
        }
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * As a fun interface it can also be passed as a lambda.
     */
    fun interface OnItemSelectListener {
        fun onItemSelected(type: Int)
    }
}

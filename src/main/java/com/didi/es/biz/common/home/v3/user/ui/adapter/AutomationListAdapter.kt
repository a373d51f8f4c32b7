/*
 * RecyclerView adapter over one flat list of automation items that it copies in through setData.
 * Binding looks each child view up anew, shows a gap above every first item of a group except the
 * very first row, hides an empty subtitle, and checks the switch when the flag is "1". A row tap
 * passes the item to the listener set through setOnItemClick.
 */
package com.didi.es.biz.common.home.v3.user.ui.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.didi.es.biz.common.home.v3.user.model.AutomationModel
import com.didi.es.psngr.es.biz.common.R

/**
 * The automation options, groups flattened in order: a group's first item opens with a gap, and
 * each row shows its title, subtitle and switch (flag "1" is on). A tap hands the item on.
 */
class AutomationListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Own list: setData copies the caller's items in, so later changes to the caller's list show
     * only after another setData.
     */
    private val data = ArrayList<AutomationModel.AutomationItem>()
    private var onItemClick: ((AutomationModel.AutomationItem) -> Unit)? = null

    fun setOnItemClick(listener: (AutomationModel.AutomationItem) -> Unit) {
        onItemClick = listener
    }

    /**
     * A null list clears the rows.
     */
    fun setData(list: List<AutomationModel.AutomationItem>?) {
        data.clear()
        list?.let { data.addAll(it) }
        // Redraws every row, since no finer change is worked out.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.module_user_item_automation, parent, false)
        // Anonymous holder with no cached views; onBindViewHolder finds them on each bind.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[position]
        val view = holder.itemView
        // For groups [A1, A2] and [B1], B1 at position 2 gets the gap, while A1 at position 0 does
        // not, so the list never opens with blank space.
        view.findViewById<View>(R.id.module_user_item_automation_gap).visibility =
            if (item.isListFirst && position > 0) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.module_user_item_automation_title).text = item.title
        view.findViewById<TextView>(R.id.module_user_item_automation_subtitle).apply {
            text = item.subtitle
            visibility = if (TextUtils.isEmpty(item.subtitle)) View.GONE else View.VISIBLE
        }
        // Only the exact string "1" checks the switch; null or any other value leaves it off,
        // which also resets a recycled row.
        view.findViewById<CheckBox>(R.id.module_user_item_automation_switch).isChecked = TextUtils.equals("1", item.flag)
        // The listener is read at click time, so setting it after binding still works; with none
        // set, a tap does nothing.
        view.setOnClickListener { onItemClick?.invoke(item) }
    }
}

/*
 * Holds the row's label and right-item container, plus the right-item views built for the current
 * binding.
 */
package com.didi.carhailing.wait.component.predictinfo.anycar

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.didi.es.psngr.R

class AnycarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val carNameView: TextView = itemView.findViewById(R.id.anycar_view_item_carname)
    val multiContainer: LinearLayout = itemView.findViewById(R.id.anycar_item_multi_container)
    val rightViews: MutableList<BaseRightItemView<*>> = mutableListOf()

    /**
     * Each right view detaches its own views first, then any leftover children are cleared so a
     * rebind starts empty.
     */
    fun clearRightViews() {
        rightViews.forEach { it.removeViews() }
        rightViews.clear()
        multiContainer.removeAllViews()
    }

}

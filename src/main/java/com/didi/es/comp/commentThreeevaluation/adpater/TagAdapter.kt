/*
 * Shows selectable evaluation tags in a RecyclerView. The selected state is kept on each item
 * object itself. A click flips that flag, restyles the row at once and reports the new state to
 * the listener set by updateItems. getSelectedTags later reads the same flags back.
 */
package com.didi.es.comp.commentThreeevaluation.adpater

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.didi.es.comp.commentThreeevaluation.widget.TagListView
import com.didi.es.psngr.R
import com.didi.es.travel.core.evaluation.model.FeedbackSatisfactionOptionListItem

internal class TagAdapter(
    private val context: Context,
    private var items: List<FeedbackSatisfactionOptionListItem.SatisfactionOptionTagItem>?
) : RecyclerView.Adapter<TagViewHolder>() {

    /**
     * Stays null until updateItems runs, so clicks before that change state silently.
     */
    private var listener: TagListView.OnTagSelectChangeListener? = null

    public fun getItems() = items

    /**
     * Does not notify the RecyclerView, so rows show the new list only after a later notify or
     * rebind.
     */
    public fun setItems(items: List<FeedbackSatisfactionOptionListItem.SatisfactionOptionTagItem>?) {
        this.items = items
    }

    public fun getContext() = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        // Inflating with a null parent drops the layout parameters of the item layout's root.
        val view = LayoutInflater.from(context).inflate(R.layout.oc_end_evaluation_tag_item, null)
        return TagViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        // A null list yields no item and leaves the row untouched. A position beyond the list size
        // throws.
        val item = items?.get(position)
        if(item != null) {
            holder.tagText.text = item.tagText
            holder.tagText.setOnClickListener {
                // The click mutates the shared model object, so the change survives rebinding and
                // shows up in getSelectedTags.
                item.isSelected = !item.isSelected
                if(item.isSelected) {
                    holder.tagText.setTextColor(Color.parseColor("#EA5E1E"))
                    holder.tagText.setBackgroundResource(R.drawable.end_evaluation_tag_item_selected_bg)
                } else {
                    holder.tagText.setBackgroundResource(R.drawable.end_evaluation_tag_item_normal_bg)
                    holder.tagText.setTextColor(Color.parseColor("#757575"))
                }
                listener?.onTagSelected(item, item.isSelected)
            }
            // Restyles from the model on every bind, so a recycled holder never keeps the colours
            // of the tag it showed before.
            if(item.isSelected) {
                holder.tagText.setTextColor(Color.parseColor("#EA5E1E"))
                holder.tagText.setBackgroundResource(R.drawable.end_evaluation_tag_item_selected_bg)
            } else {
                holder.tagText.setTextColor(Color.parseColor("#757575"))
                holder.tagText.setBackgroundResource(R.drawable.end_evaluation_tag_item_normal_bg)
            }
        }
    }

    /**
     * Returns a new list of the selected items in display order. It is empty when nothing is
     * selected or the list is null.
     */
    public fun getSelectedTags() : List<FeedbackSatisfactionOptionListItem.SatisfactionOptionTagItem> {
        val selectedTags = ArrayList<FeedbackSatisfactionOptionListItem.SatisfactionOptionTagItem>()
        items?.forEach {
            if(it.isSelected) {
                selectedTags.add(it)
            }
        }
        return selectedTags
    }

    public fun updateItems(list: List<FeedbackSatisfactionOptionListItem.SatisfactionOptionTagItem>, listener: TagListView.OnTagSelectChangeListener?) {
        this.items = list
        this.listener = listener
        // Redraws every row, which also reattaches click handlers that use the new listener.
        notifyDataSetChanged()
    }
}

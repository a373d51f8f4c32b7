/*
 * Shows satisfaction option tags in a RecyclerView, one TextView per tag. Tags of type 1 get a
 * trailing arrow icon and open a SatisfactionDialog for the card given through setEvaluationCard.
 * Other tags are plain text with no click action. The card is read when the tag is tapped, not
 * when it is bound, so it can be set before or after the list is shown.
 */
package com.didi.onecar.component.newevaluation.adapter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.didi.es.base.util.CommonUtil2
import com.didi.es.psngr.R
import com.didi.es.travel.core.evaluation.model.EvaluationCardsItem
import com.didi.es.travel.core.evaluation.model.FeedbackSatisfactionOptionListItem
import com.didi.onecar.component.newevaluation.view.ImageTextSpan
import com.didi.onecar.component.newevaluation.view.SatisfactionDialog

class EvaluationTagAdapter(context: Context, list: List<FeedbackSatisfactionOptionListItem.SatisfactionOptionTagItem>) : RecyclerView.Adapter<TagViewHolder>() {
    val context: Context = context
    var tagItems: List<FeedbackSatisfactionOptionListItem.SatisfactionOptionTagItem> = list
    //点击标签时交给对话框展示
    private var evaluationCard: EvaluationCardsItem? = null

    /**
     * Does not notify the adapter; there is no need, because the click lambda reads this field at
     * tap time.
     */
    fun setEvaluationCard(card: EvaluationCardsItem?) {
        evaluationCard = card
    }

    override fun getItemCount(): Int {
        return tagItems.size
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        bindTagViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        return createTagViewHolder(parent, viewType)
    }


    fun bindTagViewHolder(holder: TagViewHolder, position: Int) {
        val item = tagItems[position]
        // Holders are recycled, so each branch sets the background and the click listener. The
        // plain branch clears the listener so a reused holder cannot open the dialog.
        if (item.type == 1) {
            val tagText = item.tagText
            // A null tag text becomes empty, so the span then holds only the trailing space with
            // the icon.
            var text = tagText ?: ""
            val createTagSpan = createTagSpan(context, text, R.drawable.evaluation_down_arrow_icon)
            holder.tagView.text = createTagSpan
            holder.tagView.setBackgroundResource(R.drawable.end_evaluation_tag_bg)
            holder.tagView.setOnClickListener {
                evaluationCard?.let {
                    SatisfactionDialog(context).showDialog(it)
                }
            }
        } else {
            holder.tagView.text = item.tagText
            holder.tagView.setBackgroundResource(R.drawable.end_evaluation_tag_item_bg)
            holder.tagView.setOnClickListener(null)
        }
    }

    fun createTagViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        // The layout is inflated with a null parent, so the root's XML layout params are not
        // applied; RecyclerView gives the item its default params.
        val inflate = LayoutInflater.from(context).inflate(R.layout.oc_end_evaluation_tag_item, null)
        return TagViewHolder(inflate)
    }


    private fun createTagSpan(context: Context, tag: String, resId: Int): SpannableString {
        // The trailing space is the character the image span covers. For example "Late" becomes
        // "Late " (5 chars), and the span covers index 4 to 5, so the icon replaces the space.
        val text = "$tag "
        val formatText = SpannableString(text)
        // The icon is drawn as a 10dp square; 5dp and 0 are passed to ImageTextSpan alongside it.
        val iconSize = CommonUtil2.dipToPxInt(context, 10)
        val drawable = context.resources.getDrawable(resId)
        drawable.setBounds(0, 0, iconSize, iconSize)
        val margin = CommonUtil2.dipToPxInt(context, 5)
        formatText.setSpan(ImageTextSpan(drawable, margin, 0), formatText.length - 1, formatText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return formatText
    }

}

/*
 * Lists queue rows, each with a left label, a rounded colored background and a column of
 * right-item views. updateItems replaces all rows and sets how many trailing rows animate in;
 * onBindViewHolder fills each holder, rebuilds its right views through bindRightItem and schedules
 * animateItemIn. The animate count is shared state, and the last animated bind resets it to zero.
 */
package com.didi.carhailing.wait.component.predictinfo.anycar

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.didi.es.psngr.R
import com.didi.es.v6.waitrsp.comp.predictinfo.PredictInfoUtils
import com.didi.es.v6.waitrsp.comp.predictinfo.model.QueueInfoList
import com.didi.es.v6.waitrsp.comp.predictinfo.model.QueueRightItem
import com.didi.sdk.util.UiThreadHandler

class AnycarAdapter(private val context: Context) :
    RecyclerView.Adapter<AnycarViewHolder>() {

    private val items = mutableListOf<QueueInfoList>()
    /**
     * Number of rows at the end of the list still to animate; zero means rows bind without
     * animation.
     */
    private var animateCount = 0

    /**
     * Replaces all rows and redraws everything; animCount marks how many of the trailing new rows
     * animate in.
     */
    fun updateItems(newItems: List<QueueInfoList>, animCount: Int = 0) {
        animateCount = animCount
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnycarViewHolder {
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.wt_predict_info_anycar_item, parent, false)
        return AnycarViewHolder(v)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: AnycarViewHolder, position: Int) {
        val item = items[position]

        // A null or blank left shows an empty label.
        holder.carNameView.text = item.left?.takeIf { it.isNotBlank() } ?: ""

        val shape = GradientDrawable().apply {
            cornerRadius = PredictInfoUtils.intDpToPxFloat2(6)
            val defaultColor = Color.parseColor("#00000000")
            setColor(PredictInfoUtils.tryParseColor(item.backgroundColor, defaultColor))
        }
        holder.itemView.background = shape

        // Holders are recycled, so right views from an earlier row are removed before this row's
        // are added.
        holder.clearRightViews()
        item.rightList?.forEach { right ->
            bindRightItem(holder, right)
        }
        // Two or more right items get a 1dp top margin on the container; one, none or a null list
        // get zero.
        if ((item.rightList?.size ?: 0) >= 2) {
            PredictInfoUtils.setTopMargin(holder.multiContainer, PredictInfoUtils.intDpToPxRounded(1))
        } else {
            PredictInfoUtils.setTopMargin(holder.multiContainer, 0)
        }

        // The last animateCount items fade and slide in after a short delay
        if (animateCount > 0 && position >= itemCount - animateCount) {
            holder.itemView.alpha = 0f
            // Captured before the reset below: with 5 rows and a count of 2, rows 3 and 4 start
            // hidden, row 4 zeroes the count, and both still slide in from 40dp.
            val count = animateCount
            if (position == itemCount - 1) animateCount = 0
            UiThreadHandler.postDelayed({
                animateItemIn(holder.itemView, count)
            }, 260)
        }
    }

    private fun bindRightItem(holder: AnycarViewHolder, item: QueueRightItem) {
        val type = item.type
        // Type 1 gets a logo view; every other type gets a plain text view.
        val rightView = if (type != 1) {
            TextRightItemView(holder.multiContainer.context, holder.multiContainer)
        } else {
            LogoRightItemView(holder.multiContainer.context, holder.multiContainer)
        }
        rightView.createViews()
        rightView.bindData(item)
        holder.rightViews.add(rightView)
    }

    private fun animateItemIn(view: View, animateCount: Int) {
        val alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        val translateAnim = ObjectAnimator.ofFloat(view, "translationY", PredictInfoUtils.intDpToPxFloat2(animateCount * 20), 0f)
        AnimatorSet().apply {
            alphaAnim.duration = 700
            translateAnim.duration = 300
            playTogether(translateAnim, alphaAnim)
            start()
        }
    }

}

/*
 * Binds the main payment reminder of an estimate item into a single text row and makes the whole
 * row tappable.
 */
package com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import com.didi.es.base.util.AppUtils
import com.didi.es.fw.fusion.EsFusionWebActivity
import com.didi.es.psngr.R
import com.didi.es.travel.core.estimate.response.estimate.EstimateItemData

/** The payment reminder row of the add-car list: its text in its colour; a tap opens its link. */
class PayTypeRemindHolder(context: Context, itemView: View) : BaseViewHolder3(itemView, context) {
    private val content: TextView = itemView.findViewById(R.id.adapter_estimate_pay_type_remind)

    override fun bindData(itemData: EstimateItemData) {
        val remind = itemData.payTypeRemindOfMain
        content.text = remind?.content
        content.setTextColor(AppUtils.parseColor(remind?.fontColor, "#333333"))
        // The listener is set again on every bind and captures this item's reminder, so a recycled
        // row opens the current link; with no link a tap does nothing.
        itemView.setOnClickListener {
            if (!remind?.linkUrl.isNullOrEmpty()) {
                EsFusionWebActivity.launch(holderContext as Activity, remind?.linkUrl, "")
            }
        }
    }
}

package com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.didi.es.base.util.AppUtils
import com.didi.es.psngr.R
import com.didi.es.travel.core.estimate.response.estimate.EstimateItemData
import com.didi.es.v6.waitrsp.comp.waitexport.view.adapter.AddCarAdapter

/**
 * The upgrade row of the add-car list: the recommendation's text over the row of the car it
 * recommends, which the wrapped holder shows.
 */
class GuideViewHolder(context: Context, itemView: View, adapter: AddCarAdapter, private val child: BaseViewHolder3) :
    BaseViewHolder3(itemView, context) {
    private val title: TextView = itemView.findViewById(R.id.command_top_left_tv)

    init {
        itemView.findViewById<ViewGroup>(R.id.view_holder_container).addView(child.itemView)
    }

    override fun bindData(itemData: EstimateItemData) {
        title.text = itemData.recommendInfo?.content ?: ""
        title.setTextColor(AppUtils.colorOrDefault(itemData.recommendInfo?.fontColor, "#FF925A"))
        child.bindEstimate(itemData)
    }

    override fun refreshPart(item: EstimateItemData, payload: String?) {
        child.refreshPart(item, payload)
    }
}

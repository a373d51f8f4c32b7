/*
 * Base RecyclerView holder for estimate items, whose bind and refresh hooks do nothing here until
 * a subclass overrides them.
 */
package com.didi.es.v6.confirm.comp.comEstimate.holder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.didi.es.travel.core.estimate.response.estimate.EstimateItemData

open class EstimateViewHolder(itemView: View, context: Context) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set by a wrapping holder such as RecommendViewHolder when this holder's view is nested
     * inside it.
     */
    var owner: EstimateViewHolder? = null
    var context = context

    open fun reset() {

    }

    open fun refreshPart(itemData: EstimateItemData, payload: String?) {

    }

    open fun bindData(itemData: EstimateItemData) {

    }

    open fun bindSecondary(itemData: EstimateItemData?) {

    }

    open fun bindExtra(itemData: EstimateItemData) {

    }
}

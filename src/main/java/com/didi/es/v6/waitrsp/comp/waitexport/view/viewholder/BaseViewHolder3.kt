package com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.didi.es.travel.core.estimate.response.estimate.EstimateItemData

/**
 * A row of the add-car estimate list. The adapter binds an estimate (bindEstimate: the row's
 * data, its visibility and the item's own parts) or refreshes a part of it (updatePayload); rows
 * override the steps they show.
 */
abstract class BaseViewHolder3(rootView: View, context: Context) : RecyclerView.ViewHolder(rootView) {
    val holderContext: Context = context
    val viewContext: Context = context

    fun bindEstimate(item: EstimateItemData) {
        bindData(item)
        updateVisibility(item)
        bindItem(item, false)
    }

    fun updatePayload(item: EstimateItemData, payload: String) {
        refreshPart(item, payload)
    }

    open fun bindData(itemData: EstimateItemData) {}

    open fun refreshPart(item: EstimateItemData, payload: String?) {}

    open fun bindEtaLabel(itemData: EstimateItemData?) {}

    open fun updateVisibility(item: EstimateItemData) {}

    open fun bindItem(item: EstimateItemData, isRefresh: Boolean) {}

    protected fun LottieAnimationView.stopLoading() {
        cancelAnimation()
    }
}

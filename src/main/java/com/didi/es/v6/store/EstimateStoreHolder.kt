package com.didi.es.v6.store

import android.content.res.Resources
import com.didi.es.psngr.esbase.http.model.RequestParams
import com.didi.es.travel.core.estimate.response.estimate.EstimateItemData

/**
 * The estimate store as the v6 lists reach it, and how they lay its items out: items stand in
 * groups, a new group starting at the first item and at each item with a split flag; a group has
 * rounded corners at its ends and a gap above it.
 */
class EstimateStoreHolder private constructor() {

    /** The parameters of a request on the current estimate. */
    fun createBaseParams(): RequestParams = getStore().createParams()

    fun isGroupHeader(position: Int, items: List<EstimateItemData>?): Boolean {
        if (items == null || position < 0 || position >= items.size) {
            return false
        }
        return position == 0 || items[position].splitFlag != 0
    }

    fun isFirstInGroup(position: Int, items: List<EstimateItemData>?): Boolean = isGroupHeader(position, items)

    fun isLastInGroup(position: Int, items: List<EstimateItemData>?): Boolean {
        if (items == null || position < 0 || position >= items.size) {
            return false
        }
        return position == items.size - 1 || isGroupHeader(position + 1, items)
    }

    fun hasTopCorner(position: Int, items: List<EstimateItemData>?): Boolean = isFirstInGroup(position, items)

    fun hasBottomCorner(position: Int, items: List<EstimateItemData>?): Boolean = isLastInGroup(position, items)

    /** The gap above an item in pixels: a group's first item but the list's first keeps it from the one before. */
    fun getTopOffset(position: Int, items: List<EstimateItemData>?): Float {
        return if (position > 0 && isGroupHeader(position, items)) GROUP_GAP_DP * density() else 0f
    }

    fun getBottomOffset(position: Int, items: List<EstimateItemData>?): Float = 0f

    fun topOffset(position: Int, items: List<EstimateItemData>?): Float = getTopOffset(position, items)

    fun bottomOffset(position: Int, items: List<EstimateItemData>?): Float = getBottomOffset(position, items)

    private fun density(): Float = Resources.getSystem().displayMetrics.density

    /** What is picked on the current estimate. */
    class SelectionStore private constructor() {
        /** The ids of the selected items, comma separated; empty when none is picked. */
        fun getSelectedIds(): String = com.didi.es.v6.store.EstimateStore.getInstance().estimateData?.estimateList
            ?.filter { it.isSelected == 1 }?.joinToString(",") { it.estimateId ?: "" } ?: ""

        companion object {
            private val INSTANCE = SelectionStore()

            @JvmStatic
            fun getInstance(): SelectionStore = INSTANCE
        }
    }

    companion object {
        private const val GROUP_GAP_DP = 8f
        private val INSTANCE = EstimateStoreHolder()

        /** The estimate store's companion, so that EstimateStoreHolder.EstimateStore.getInstance() is the store. */
        @JvmField
        val EstimateStore = com.didi.es.v6.store.EstimateStore.Companion

        @JvmStatic
        fun getInstance(): EstimateStoreHolder = INSTANCE

        @JvmStatic
        fun getStore(): com.didi.es.v6.store.EstimateStore = com.didi.es.v6.store.EstimateStore.getInstance()
    }
}

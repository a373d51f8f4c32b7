package com.didi.nav.driving.common.filter.callback

import com.sdk.poibase.model.search.FilterItemInfo

/**
 * A filter row's clicks as its list hands them on: the row clicked, and the row selected on the way.
 */
interface FilterItemCallback {

    fun onItemClick(position: Int, itemData: FilterItemInfo)

    fun onItemSelect(position: Int, itemData: FilterItemInfo)
}

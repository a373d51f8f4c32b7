package com.didi.nav.driving.common.filter.listener

/**
 * Told when a filter popup opens and when it closes.
 */
interface OnFilterView {

    fun onShow()

    fun onDismiss()
}

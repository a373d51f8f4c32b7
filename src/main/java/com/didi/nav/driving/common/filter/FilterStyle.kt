package com.didi.nav.driving.common.filter

import com.didi.nav.driving.common.R

/**
 * @Description: 默认样式主题值
 */
data class FilterStyle(
    var labelTextSelectedColor: Int = R.color.dolphin_common_text_filter_selector,
    var upArrowIcon: Int = R.drawable.address_search_filter_up_arrow,
    val leafRightIcon: Int = R.drawable.address_search_filter_item_seleted,
    val parentTextColorSelector: Int = R.color.address_search_filter_label_parent_text_selector,
    val leafTextColorSelector: Int = R.color.address_search_filter_label_text_selector
)

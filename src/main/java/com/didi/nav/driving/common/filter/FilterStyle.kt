package com.didi.nav.driving.common.filter

import com.didi.nav.driving.common.R

/**
 * @Description: 默认样式主题值
 */
data class FilterStyle(
    var filterLabelTextSelectedColor: Int = R.color.dolphin_common_text_filter_selector,
    var filterUpArrowIcon: Int = R.drawable.address_search_filter_up_arrow,
    val filterLeafRightIcon: Int = R.drawable.address_search_filter_item_seleted,
    val filterParentTextColorSelector: Int = R.color.address_search_filter_label_parent_text_selector,
    val filterLeafTextColorSelector: Int = R.color.address_search_filter_label_text_selector
)

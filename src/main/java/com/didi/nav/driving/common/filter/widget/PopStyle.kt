/*
 * Holds one global popup style name, which each toolbar click overwrites before opening a popup.
 */
package com.didi.nav.driving.common.filter.widget

object PopStyle {
    //大搜筛选pop 样式
    var popStyle="normal"
}

/*
 * Holds the layout, text, colour and switch-animation settings of a navigation bar as plain
 * mutable fields whose numeric defaults are 0, with divider off and Alpha switching.
 */
package com.didi.ladder.multistage.config

/**
 * 导航栏配置
 */
class LANavigationConfig {

    /*** 容器x坐标 */
    var navX = 0

    /*** 容器y坐标 */
    var navY = 0

    /*** 容器宽度 */
    var navWidth = 0

    /*** 容器高度 */
    var navHeight = 0

    /*** 左侧间距 */
    var paddingStart = 0

    /*** 右侧间距*/
    var paddingEnd = 0

    /*** 底部间距*/
    var bottomMargin = 0

    /*** icon宽高 */
    var iconSize = 0

    /*** 文本大小*/
    var textSize = 0

    /*** 文本颜色*/
    var textColor = 0

    /*** 是否绘制分割线 */
    var divider = false

    /*** 选中颜色*/
    var selectedColor = 0

    /*** 未选中颜色 */
    var unselectedColor = 0

    /*** 切换动画类型 */
    var navigationType = LANavigationType.Alpha

    /**
     * Puts each of the fourteen fields back to its declared default, so a reused instance matches
     * a new one; the assignment order does not matter.
     */
    fun reset() {
        navX = 0
        navY = 0
        navWidth = 0
        navHeight = 0
        paddingStart = 0
        paddingEnd = 0
        navigationType = LANavigationType.Alpha
        iconSize = 0
        textSize = 0
        textColor = 0
        divider = false
        selectedColor = 0
        unselectedColor = 0
        bottomMargin = 0
    }
}

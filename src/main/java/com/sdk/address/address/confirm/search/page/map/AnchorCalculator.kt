package com.sdk.address.address.confirm.search.page.map

/** An icon's anchor, as fractions of its width and height, e.g. (0.5, 1) is the bottom middle. */
class AnchorOffset(val anchorU: Float, val anchorV: Float)

/** A label's anchor, as fractions of the label's own size; it may lie outside 0..1. */
class LabelAnchor(val offsetX: Float, val offsetY: Float)

/**
 * 文字标记相对于图标的位置：居中放在图标下方，或放在图标右边、左边并与图标竖直居中。
 * 图标按 AnchorOffset 锚在点上，返回的是让文字落到那里的文字自身锚点。
 */
object AnchorCalculator {

    /** Below the icon, centred on it. */
    fun anchorCenter(icon: AnchorOffset, iconWidth: Int, iconHeight: Int, labelWidth: Int, labelHeight: Int): LabelAnchor {
        val labelLeft = (0.5f - icon.anchorU) * iconWidth - labelWidth / 2f
        val labelTop = (1 - icon.anchorV) * iconHeight
        return LabelAnchor(-labelLeft / labelWidth, -labelTop / labelHeight)
    }

    /** Right of the icon, vertically centred on it. */
    fun anchorEnd(icon: AnchorOffset, iconWidth: Int, iconHeight: Int, labelWidth: Int, labelHeight: Int): LabelAnchor {
        val labelLeft = (1 - icon.anchorU) * iconWidth
        return LabelAnchor(-labelLeft / labelWidth, sideY(icon, iconHeight, labelHeight))
    }

    /** Left of the icon, vertically centred on it. */
    fun anchorStart(icon: AnchorOffset, iconWidth: Int, iconHeight: Int, labelWidth: Int, labelHeight: Int): LabelAnchor {
        val labelLeft = -icon.anchorU * iconWidth - labelWidth
        return LabelAnchor(-labelLeft / labelWidth, sideY(icon, iconHeight, labelHeight))
    }

    private fun sideY(icon: AnchorOffset, iconHeight: Int, labelHeight: Int): Float {
        val labelTop = (0.5f - icon.anchorV) * iconHeight - labelHeight / 2f
        return -labelTop / labelHeight
    }
}

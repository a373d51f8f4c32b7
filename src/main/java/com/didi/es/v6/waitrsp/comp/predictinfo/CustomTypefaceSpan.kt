/*
 * Text span that puts one Typeface on both the drawing and the measuring paint, so measured width
 * matches the drawn glyphs. Bold or italic that the old paint asked for but the new typeface lacks
 * is simulated with fake bold and a skew.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

/**
 * 自定义字体span
 *
 * @param family     要使用的字体族名称
 * @param newType    应用于范围内文本的[Typeface]
 */
internal class CustomTypefaceSpan(
    family: String?, private val newType: Typeface
) : TypefaceSpan(family) {

    override fun updateDrawState(ds: TextPaint) {
        applyStyle(ds, newType)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyStyle(paint, newType)
    }

    /**
     * @description 对文字的样式进行设置
     */
    companion object {
        private fun applyStyle(paint: Paint, typeface: Typeface) {
            val oldStyle: Int
            val old: Typeface? = paint.typeface
            oldStyle = old?.style ?: 0
            // These are the style bits the old typeface had and the new one lacks; old BOLD_ITALIC
            // (3) with new NORMAL (0) gives 3, so both are faked.
            val fake = oldStyle and typeface.style.inv()
            // 设置粗体
            if (fake and Typeface.BOLD != 0) {
                paint.isFakeBoldText = true
            }
            // 设置斜体
            if (fake and Typeface.ITALIC != 0) {
                paint.textSkewX = -0.25f
            }
            paint.typeface = typeface
        }
    }
}

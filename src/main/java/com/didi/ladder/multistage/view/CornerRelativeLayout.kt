package com.didi.ladder.multistage.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * The stage panel's content box, drawn on the rounded background picture it is given.
 */
class CornerRelativeLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attributeSet, defStyleAttr) {

    fun setNinePatchResId(resId: Int) {
        setBackgroundResource(resId)
    }
}

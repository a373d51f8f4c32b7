/*
 * A RecyclerView that caps its own height. The cap comes from the mhrv_max_height attribute in
 * pixels, and onMeasure swaps the parent's height spec for an AT_MOST spec of that cap.
 */
package com.didi.es.comp.commentEvaluation.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.didi.es.psngr.R

open class MaxHeightRecyclerView : RecyclerView {

    //当前recyclerview最大高度
    var maxHeight = 0

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr : Int = 0)
            : super(context, attrs, defStyleAttr) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView)
        maxHeight = a.getDimensionPixelSize(R.styleable.MaxHeightRecyclerView_mhrv_max_height,
                maxHeight)

        a.recycle()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        var heightSpec = heightSpec
        // A cap of 0, the default when the attribute is absent, keeps the parent's spec. With
        // maxHeight 300 the list measures up to 300 px, even if the parent offered an exact 500 or
        // only 200.
        if (maxHeight > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST)
            super.onMeasure(widthSpec, heightSpec)
        } else {
            super.onMeasure(widthSpec, heightSpec)
        }
    }
}

package com.didi.es.comp.commentThreeevaluation.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView

import com.didi.es.psngr.R

/**
 * 可限制最大显示高度的 ScrollView.
 */
class MaxHeightScrollView : ScrollView{
    @JvmOverloads
    constructor(context:Context,attrs:AttributeSet?=null,defStyleAttr:Int=0): super(context, attrs, defStyleAttr) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView)
            // Without the attribute this keeps the current value, 0, which means no limit.
            this.maxHeight = typedArray.getDimensionPixelSize(R.styleable.MaxHeightScrollView_mhsv_max_height,this.maxHeight)
            typedArray.recycle()
    }

    var maxHeight = 0

    override fun onMeasure(widthMeasureSpec:Int, heightMeasureSpec:Int) {
        // A value of 0 or less leaves the parent's height spec untouched.
        if(this.maxHeight>0){
            // The parent's height spec is combined with the limit: with 300 px and 500 px of
            // content the view measures 300 px and scrolls; an exact parent height is kept.
            val mode = View.MeasureSpec.getMode(heightMeasureSpec)
            val size = View.MeasureSpec.getSize(heightMeasureSpec)
            val hSpec = when (mode) {
                View.MeasureSpec.EXACTLY -> heightMeasureSpec
                View.MeasureSpec.AT_MOST -> View.MeasureSpec.makeMeasureSpec(minOf(size, this.maxHeight),View.MeasureSpec.AT_MOST)
                else -> View.MeasureSpec.makeMeasureSpec(this.maxHeight,View.MeasureSpec.AT_MOST)
            }
            super.onMeasure(widthMeasureSpec, hSpec)
        } else
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}

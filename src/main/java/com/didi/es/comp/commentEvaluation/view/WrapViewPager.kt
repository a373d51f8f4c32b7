package com.didi.es.comp.commentEvaluation.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * A pager as tall as the page it shows: pages register under their position, and the pager takes
 * the height of the current one (page 0's where the current page has not registered).
 */
class WrapViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    private val pageViews = HashMap<Int, View>()
    private var currentPage = 0

    fun setPageView(view: View, position: Int) {
        pageViews[position] = view
    }

    fun updateCurrentPage(position: Int) {
        currentPage = position
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val page = pageViews[currentPage] ?: pageViews[0]
        var heightSpec = heightMeasureSpec
        if (page != null) {
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            heightSpec = MeasureSpec.makeMeasureSpec(page.measuredHeight, MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}

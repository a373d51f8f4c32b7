package com.didi.es.v6.waitrsp.comp.communicate.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of a linear list: [edge] px before the first item and after the last, [space] px
 * between items, along [ori].
 */
class LinearItemDecoration(private val edge: Int, private val space: Int, private val ori: Ori) :
    RecyclerView.ItemDecoration() {

    enum class Ori { HORIZONTAL, VERTICAL }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val last = state.itemCount - 1
        val before = if (position == 0) edge else space
        val after = if (position == last) edge else 0
        if (ori == Ori.HORIZONTAL) {
            outRect.set(before, 0, after, 0)
        } else {
            outRect.set(0, before, 0, after)
        }
    }
}

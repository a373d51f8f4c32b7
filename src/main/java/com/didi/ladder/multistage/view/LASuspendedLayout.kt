package com.didi.ladder.multistage.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The layer over the stage panel that holds the host's floating views.
 */
class LASuspendedLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    private var expandedViews: List<StageView> = emptyList()
    private var collapsedViews: List<StageView> = emptyList()

    fun setup(expanded: List<StageView>?, collapsed: List<StageView>?) {
        expandedViews = expanded ?: emptyList()
        collapsedViews = collapsed ?: emptyList()
    }

    /**
     * Removes every floating view, then puts back the host's own expanded and collapsed views.
     */
    fun clear() {
        removeAllViews()
        (expandedViews + collapsedViews).forEach {
            (it.view.parent as? ViewGroup)?.removeView(it.view)
            addView(it.view, it.params)
        }
    }
}

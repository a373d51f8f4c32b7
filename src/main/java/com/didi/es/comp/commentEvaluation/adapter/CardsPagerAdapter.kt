/*
 * Serves a fixed list of ready-made page views to a ViewPager, returning each page itself as the
 * item key.
 */
package com.didi.es.comp.commentEvaluation.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/** The evaluation card's pages (the questionnaire, the satisfaction), one view each. */
class CardsPagerAdapter(val context: Context, private val pages: List<ViewGroup>) : PagerAdapter() {

    override fun getCount(): Int = pages.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The page is taken off any old parent first, since a view can have only one parent and
        // addView throws for a view that already has one.
        val page = pages[position]
        (page.parent as? ViewGroup)?.removeView(page)
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}

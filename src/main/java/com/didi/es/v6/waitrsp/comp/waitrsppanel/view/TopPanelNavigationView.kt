package com.didi.es.v6.waitrsp.comp.waitrsppanel.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.didi.es.psngr.R

/**
 * The waiting panel's title bar: a back arrow and the title view that the page adds. It shows as
 * the panel opens to full screen (progress 0 hidden, 1 shown).
 */
class TopPanelNavigationView(context: Context) : FrameLayout(context) {
    private val titleContainer = FrameLayout(context)
    private val arrow = ImageView(context)
    private var arrowCallback: (() -> Unit)? = null

    init {
        setBackgroundColor(0xFFFFFFFF.toInt())
        addView(titleContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        arrow.setImageResource(R.drawable.common_title_bar_btn_back_selector)
        arrow.setOnClickListener { arrowCallback?.invoke() }
        addView(arrow, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START or Gravity.CENTER_VERTICAL))
        setProgressOffset(0f)
    }

    fun addTitleView(view: View, params: ViewGroup.LayoutParams) {
        titleContainer.addView(view, params)
    }

    fun setProgressOffset(progress: Float) {
        alpha = progress
        visibility = if (progress > 0f) View.VISIBLE else View.INVISIBLE
    }

    fun setArrowClickCallBack(callback: () -> Unit) {
        arrowCallback = callback
    }
}

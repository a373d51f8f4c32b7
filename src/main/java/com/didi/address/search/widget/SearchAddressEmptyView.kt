/*
 * Inflates address_search_view_empty into itself when constructed and offers showError to reveal
 * the error layout. showError makes layout_error visible and sets the title only for a non-null
 * message, keeping the layout's own text otherwise; nothing in this class hides it again.
 */
package com.didi.address.search.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.didi.address.R

class SearchAddressEmptyView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null
) : FrameLayout(context, attributeSet) {

    init {
        LayoutInflater
                .from(context)
                .inflate(R.layout.address_search_view_empty, this)
    }

    fun showError(error: String?) {
        findViewById<FrameLayout>(R.id.layout_error).visibility = View.VISIBLE
        error?.let { findViewById<TextView>(R.id.text_error_title).text = it }
    }
}

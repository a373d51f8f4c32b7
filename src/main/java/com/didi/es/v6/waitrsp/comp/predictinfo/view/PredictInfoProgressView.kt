package com.didi.es.v6.waitrsp.comp.predictinfo.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** The steps of a booked order's progress on the prediction card, one row each. */
class PredictInfoProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    init {
        layoutManager = LinearLayoutManager(context)
    }

    fun setData(items: List<String>) {
        adapter = ProgressAdapter(context, items)
    }
}

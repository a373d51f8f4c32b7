package com.didi.es.v6.waitrsp.comp.predictinfo.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.carhailing.wait.component.predictinfo.anycar.AnycarAdapter
import com.didi.es.v6.waitrsp.comp.predictinfo.model.CarList

/**
 * The full list of car types behind the waiting page's queue card: its title, then each car type
 * as the card's own rows show it.
 */
class MoreCarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private val titleView = TextView(context)
    private val adapter = AnycarAdapter(context)

    init {
        orientation = VERTICAL
        titleView.textSize = 18f
        titleView.setTextColor(0xFF333333.toInt())
        addView(titleView)
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        addView(list)
    }

    fun setData(carList: CarList) {
        titleView.text = carList.innerTitle ?: carList.title
        adapter.updateItems(carList.list ?: emptyList())
    }
}

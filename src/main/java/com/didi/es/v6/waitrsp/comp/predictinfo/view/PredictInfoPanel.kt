/*
 * Builds a panel holding a vertical list, attaches it to a caller's container on demand and fills
 * it from a PredictManagerInfo's interest list. The layout, list and AnycarAdapter are created
 * once per instance and reused by every show call, so repeated calls only refresh the items and
 * the visibility.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.didi.carhailing.wait.component.predictinfo.anycar.AnycarAdapter
import com.didi.es.psngr.R
import com.didi.es.v6.waitrsp.comp.predictinfo.PredictInfoUtils
import com.didi.es.v6.waitrsp.comp.predictinfo.model.PredictManagerInfo

class PredictInfoPanel(val context: Context) {

    private val rootView = LayoutInflater.from(context)
        .inflate(R.layout.wt_predict_into_schedule_layout, null)
    private val recyclerView = rootView.findViewById<RecyclerView>(R.id.predict_info_schedule_rv)
    private val adapter = AnycarAdapter(context)

    init {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    fun show(viewGroup: ViewGroup, data: PredictManagerInfo) {
        // indexOfChild returns -1 only when the panel is not yet a child of this container, so
        // repeated show calls attach it once.
        if (viewGroup.indexOfChild(rootView) == -1) {
            viewGroup.addView(rootView)
        }
        data.interestList?.let {
            if (it.size > 0) {
                PredictInfoUtils.setVisible(rootView, true)
                adapter.updateItems(it)
            } else {
                PredictInfoUtils.setVisible(rootView, false)
            }
        } ?: kotlin.run {
            PredictInfoUtils.setVisible(rootView, false)
        }
    }

    fun hide() {
        PredictInfoUtils.setVisible(rootView, false)
    }
}

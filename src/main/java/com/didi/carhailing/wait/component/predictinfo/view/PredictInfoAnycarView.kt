/*
 * Displays a vertical car list and an optional "more cars" button, both driven by CarList entries.
 * setData handles each entry by type: type 1 items go to the adapter, and type 2 sets the button's
 * text and click action, which opens a MoreCarDialogFragment. isFirstBind and lastQueueSize carry
 * the type-1 list size from one call to the next, so each later update passes the change in size.
 */
package com.didi.carhailing.wait.component.predictinfo.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.carhailing.wait.component.predictinfo.anycar.AnycarAdapter
import com.didi.es.psngr.R
import com.didi.es.psngr.esbase.util.ClickUtil
import com.didi.es.v6.waitrsp.comp.communicate.view.LinearItemDecoration
import com.didi.es.v6.waitrsp.comp.predictinfo.MoreCarDialogFragment
import com.didi.es.v6.waitrsp.comp.predictinfo.PredictInfoUtils
import com.didi.es.v6.waitrsp.comp.predictinfo.model.CarList
import com.didi.es.v6.waitrsp.report.CarHailingWaitReport

class PredictInfoAnycarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * With this view as the root, the layout is attached here and the call returns this view
     * itself.
     */
    private val rootView = LayoutInflater.from(context).inflate(R.layout.wt_predict_info_anycar_view, this)
    private var carListView: RecyclerView
    private var moreCarButton: TextView
    private var isFirstBind = true
    private var lastQueueSize = 0

    private var adapter: AnycarAdapter? = null

    private var moreCarDialog: MoreCarDialogFragment? = null

    init {
        orientation = LinearLayout.VERTICAL
        carListView = rootView.findViewById(R.id.anycar_view_car_list)
        moreCarButton = rootView.findViewById(R.id.anycar_view_more_car)
        carListView.layoutManager = LinearLayoutManager(context)
        carListView.addItemDecoration(
            LinearItemDecoration(
                0,
                PredictInfoUtils.intDpToPxRounded(5),
                LinearItemDecoration.Ori.VERTICAL
            )
        )
        adapter = AnycarAdapter(context)
        carListView.adapter = adapter
    }

    fun setData(carList: List<CarList>) {
        // An empty list leaves the list and the button exactly as they were.
        if (carList.isEmpty()) return
        // A single entry hides the button, but if that entry is type 2 the loop shows it again.
        if (carList.size <= 1) {
            moreCarButton.visibility = GONE
        }
        for (list in carList) {
            if (list.type == 1) {
                // Size change since the last call, with a null list counting as 0: from 3 items to
                // 5 gives 2. lastQueueSize is updated here, before either branch uses diff.
                val diff = (list.list?.size ?: 0) - lastQueueSize
                lastQueueSize = list.list?.size ?: 0
                if (isFirstBind) {
                    // The first bind passes the last index instead of the change; for 5 items that
                    // is 4.
                    val curIndex = (list.list?.size ?: 0) - 1
                    list.list?.filterNotNull()?.let { adapter?.updateItems(it, curIndex) }
                    isFirstBind = false
                } else {
                    // Null items are dropped before the adapter sees them, and a null list skips
                    // the adapter call entirely.
                    list.list?.filterNotNull()?.let { adapter?.updateItems(it, diff) }
                }
            } else if (list.type == 2) {
                moreCarButton.visibility = VISIBLE
                moreCarButton.text = list.title
                // The listener is replaced on each setData call, so it always opens the most
                // recent type-2 entry; isFastClick drops rapid repeat taps.
                moreCarButton.setOnClickListener {
                    if (ClickUtil.isFastClick()) return@setOnClickListener
                    showMoreCarDialog(list)
                }
            }
        }
    }

    private fun showMoreCarDialog(carList: CarList) {
        // Outside a FragmentActivity nothing is shown or reported; each open creates a new dialog,
        // and only the latest one is kept for dismissMoreCarDialog.
        if (context is FragmentActivity) {
            moreCarDialog = MoreCarDialogFragment(carList)
            moreCarDialog?.show((context as FragmentActivity).supportFragmentManager, "")
            CarHailingWaitReport.instance().logMoreCar()
        }
    }

    fun dismissMoreCarDialog() {
        moreCarDialog?.dismiss()
        moreCarDialog = null
    }
}

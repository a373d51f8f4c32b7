/*
 * Custom layout that shows one tab of the car-or-driver selector as a horizontal list, a loading
 * animation or an error panel. bindData takes a ServiceInfo, a list and a load state, then decides
 * which of the three areas is visible. When the list is shown, setupCarList builds a fresh adapter
 * and layout manager and scrolls to the saved selection. A tap in the adapter writes the new
 * position back into the shared ServiceInfo, using the car index when the type is 0 and the driver
 * index otherwise. Because of that write-back, later binds restore the same selection.
 */
package com.didi.es.v6.service.comp.servicecaranddriver.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.airbnb.lottie.LottieAnimationView
import com.didi.es.psngr.R
import com.didi.es.travel.core.estimate.response.tailor.TailorCarTypeModel
import com.didi.es.travel.core.estimate.response.tailor.TailorServiceResult.ServiceInfo
import com.didi.es.v6.service.comp.servicecaranddriver.adapter.ScrollLinearLayoutManager
import com.didi.es.v6.service.comp.servicecaranddriver.adapter.TailorCarTypeAdapter

class CarOrDriverView(context: Context) : RelativeLayout(context) {
    private var carRecyclerView: RecyclerView? = null
    private var loading: LinearLayout? = null
    private var loadingImg: LottieAnimationView? = null
    private var loadingError: LinearLayout? = null
    private var loadingTip: TextView? = null

    private var carList: MutableList<TailorCarTypeModel>? = null
    private var carListAdapter: TailorCarTypeAdapter? = null
    /**
     * 0 selects the car index fields of ServiceInfo; any other value selects the driver index
     * fields.
     */
    private var serviceType = 0
    private var selectedIndex = 0

    private var serviceInfo: ServiceInfo? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.ch_car_type_layout, this)
        carRecyclerView = this.findViewById(R.id.custom_car)
        loading = this.findViewById(R.id.loading_layout)
        loadingImg = this.findViewById(R.id.service_loading)
        loadingError= this.findViewById(R.id.loading_error_container)
        loadingTip = this.findViewById(R.id.tv_reload)
    }

    fun bindData(
        type: Int,
        serviceInfo: ServiceInfo?,
        carList: MutableList<TailorCarTypeModel>?,
        pageLoadState: Int,
        retryCallBack: (() -> Unit)?
    ) {
        // A null ServiceInfo returns early, so the view keeps whatever state it showed before.
        if (serviceInfo == null) return
        this.serviceType = type
        this.serviceInfo = serviceInfo
        // Example: with type 0 and selectedCarIndex 3, the list later scrolls so item 3 is
        // visible.
        this.selectedIndex=if (type == 0) serviceInfo.selectedCarIndex else serviceInfo.selectedDriverIndex
        this.carList = carList
        // 1 = loading, 2 = load failed, anything else shows the list (or the error view when it is empty)
        when (pageLoadState) {
            1 -> {
                carRecyclerView?.visibility = View.GONE
                loading?.visibility = View.VISIBLE
                loadingError?.visibility = View.GONE
                // The non-null assertion requires the inflated layout to contain the
                // service_loading view.
                loadingImg!!.playAnimation()
            }

            2 -> {
                carRecyclerView?.visibility = View.GONE
                loading?.visibility = View.GONE
                loadingError?.visibility = View.VISIBLE
                // The click listener is replaced on each bind, so only the most recent retry
                // callback runs.
                loadingTip?.setOnClickListener {
                    retryCallBack?.invoke()
                }
            }

            else->{
                // A null or empty list is shown as the error panel with retry, the same as a
                // failed load.
                if (carList!=null&&carList.isNotEmpty()) {
                    carRecyclerView?.visibility = View.VISIBLE
                    loading?.visibility = View.GONE
                    loadingError?.visibility = View.GONE
                    setupCarList()
                }else{
                    carRecyclerView?.visibility = View.GONE
                    loading?.visibility = View.GONE
                    loadingError?.visibility = View.VISIBLE
                    loadingTip?.setOnClickListener {
                        retryCallBack?.invoke()
                    }
                }
            }
        }


    }

    private fun setupCarList(){
        // Each bind creates a new layout manager and adapter, so any adapter state not stored in
        // ServiceInfo is lost.
        val linearLayoutManager= ScrollLinearLayoutManager(context)
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL)
        val payTypeTagConfig=serviceInfo?.payTypeTagConfig
        val interestsTags=serviceInfo?.interestsTags
        carListAdapter= TailorCarTypeAdapter(context, carList, payTypeTagConfig, interestsTags)
        carListAdapter?.setOnCarTypeSelectedListener(object :TailorCarTypeAdapter.OnCarTypeSelectedListener{
            override fun onCarTypeSelected(position: Int) {
                // Writing the position into ServiceInfo is what lets bindData restore this
                // selection on the next bind.
                if (serviceType==0) {
                    serviceInfo?.selectedCarIndex =position
                }else{
                    serviceInfo?.selectedDriverIndex=position
                }
                selectedIndex=position
                // Animates the tapped item into view using this bind's layout manager.
                linearLayoutManager.smoothScrollToPosition(carRecyclerView,null,position)
            }

        })
        (carRecyclerView?.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        carRecyclerView?.adapter=carListAdapter
        carRecyclerView?.layoutManager=linearLayoutManager
        // Jumps straight to the saved selection without animation when the list is first shown.
        linearLayoutManager.scrollToPosition(selectedIndex)
    }

}

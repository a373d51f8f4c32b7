package com.didi.es.biz.stationpoint.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.es.biz.stationpoint.adapter.StationPointAdapter
import com.didi.es.biz.stationpoint.model.EsPoiAddress
import com.didi.es.psngr.R
import com.didi.sdk.map.common.base.model.CommonAddressResult
import com.sdk.poibase.model.RpcPoi

/**
 * Guide card of the drop-off page: the confirmed drop-off as the list's header, the recommended
 * drop-off points below it (the picked one marked), the confirm button
 * (R.id.confirm_guide_destination) and the entry to pick on the map (R.id.destination_open_drag_image).
 */
class EsDestinationConfirmBottomGuideLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var confirmAddress: RpcPoi? = null

    private val guideList: RecyclerView
    private val adapter = StationPointAdapter()
    private var items = ArrayList<EsPoiAddress>()
    private var stateChangeListener: BottomCardStateChangeListener? = null

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.destination_guide_confirm_layout_es, this)
        guideList = findViewById(R.id.destination_guide_list)
        guideList.layoutManager = LinearLayoutManager(context)
        guideList.adapter = adapter
    }

    /**
     * Shows the result's address as the header and its recommended points (the address alone
     * when there are none) as the list.
     */
    fun setBottomCardAddress(commonAddressResult: CommonAddressResult) {
        confirmAddress = commonAddressResult.address
        val points = commonAddressResult.recommendDestinations ?: listOf(commonAddressResult.address)
        items = ArrayList(points.map { EsPoiAddress(it, false) })
        adapter.setData(commonAddressResult.address, items)
        adapter.notifyDataSetChanged()
        adapter.selectItem(indexOf(commonAddressResult.address))
    }

    /** Marks the list's point at the result's coordinates and scrolls to it. */
    fun setSelectAddressInBottomCardRecyclerView(commonAddressResult: CommonAddressResult?) {
        val index = indexOf(commonAddressResult?.address)
        if (index != -1) {
            guideList.scrollToPosition(index + 1)
            adapter.selectItem(index)
        }
    }

    /** Clears the marked point. */
    fun reset() {
        adapter.selectItem(-1)
    }

    /** Brings the list back to its header. */
    fun collapse() {
        guideList.scrollToPosition(0)
    }

    fun getGuideBestViewCardHeight(): Int = height

    fun setItemClickListener(listener: (RpcPoi?) -> Unit) {
        adapter.setListener(object : StationPointAdapter.OnPoiClickListener {
            override fun onPoiClick(poi: RpcPoi?) = listener(poi)
        })
    }

    fun setBottomCardStateChangeListener(listener: BottomCardStateChangeListener?) {
        stateChangeListener = listener
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        stateChangeListener?.onHeightChanged(oldh, h, h)
    }

    private fun indexOf(poi: RpcPoi?): Int {
        val info = poi?.base_info ?: return -1
        return items.indexOfFirst { it.rpcPoi?.base_info?.let { b -> b.lat == info.lat && b.lng == info.lng } == true }
    }

    interface BottomCardStateChangeListener {
        fun onStateChanged(i: Int)

        fun onSlide(f: Float)

        fun onHeightChanged(i: Int, i2: Int, i3: Int)

        fun onExpandClicked()

        fun onCloseClicked()
    }
}

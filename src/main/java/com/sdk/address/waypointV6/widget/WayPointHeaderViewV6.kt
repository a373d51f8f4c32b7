/*
 * Builds the way-point page's column of rows from a PoiSelectParam and routes their events to the
 * page. initWithParam must run first, because it sets the param and the row list that every other
 * method reads. currentItem tracks the row being edited: it changes on address focus and on city
 * taps, and only its text changes start searches. Duplicate checks compare a place against every
 * other row and against the start point. The rows' pairs are the same objects that
 * getWayPointPairList later returns.
 */
package com.sdk.address.waypointV6.widget

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import com.sdk.address.waypointV6.listener.WayPointTextListener
import com.sdk.address.waypointV6.listener.WayPointViewListener
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.WayPointDataPair
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.city.RpcCity
import java.util.ArrayList

/**
 * 途经点页的地址输入区：每个途经点一行（类型 5），最后是终点（类型 2）。一次只编辑获得焦点的一行，
 * 它的城市和地址输入通过 WayPointViewListener 告诉页面。
 */
class WayPointHeaderViewV6 : LinearLayout, WayPointTextListener {

    /**
     * Rows are kept in the same order as the views: way points first, the destination last.
     */
    private val items = ArrayList<WayPointCityAndAddressContainerV6>()
    /**
     * Null only before initWithParam; getCurrentFocusCityAddressItem falls back to the first row.
     */
    private var currentItem: WayPointCityAndAddressContainerV6? = null
    private var listener: WayPointViewListener? = null
    private lateinit var poiSelectParam: PoiSelectParam<*, *>

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        orientation = VERTICAL
    }

    fun setPoiSelectHeaderViewListener(listener: WayPointViewListener) {
        this.listener = listener
    }

    /** 按参数里的途经点和终点建行；没有途经点时给一个空的途经点，焦点放在第一个没填的行。 */
    fun initWithParam(param: PoiSelectParam<*, *>) {
        poiSelectParam = param
        // Rebuilding drops the old rows and views, so calling this again starts over.
        removeAllViews()
        items.clear()
        val pairs = ArrayList<WayPointDataPair>()
        // The pairs are copied into a new list, so no destination row is appended to the param's
        // own list; the pair objects themselves are shared.
        param.wayPointDataPairList?.let { pairs.addAll(it) }
        if (pairs.isEmpty()) {
            // A blank way point of type 5 ensures there is always a row to type into.
            pairs.add(WayPointDataPair(5, true, null))
        }
        val endPair = WayPointDataPair(2, false, param.endPoiAddressPair?.rpcPoi)
        endPair.rpcCity = param.endPoiAddressPair?.rpcCity
        pairs.add(endPair)
        val startInfo = param.startPoiAddressPair?.rpcPoi?.base_info
        // The start place's city becomes the default for rows that have neither a city nor a
        // place.
        val startCity = if (startInfo == null) null else RpcCity().apply {
            cityId = startInfo.city_id
            name = startInfo.city_name
            lat = startInfo.lat
            lng = startInfo.lng
        }
        pairs.forEachIndexed { index, pair ->
            val item = WayPointCityAndAddressContainerV6(context)
            // Every row except the last draws the connecting line; with one way point and a
            // destination, only row 0 draws it.
            item.bind(pair, startCity, index < pairs.size - 1)
            item.textListener = this
            bindItemViews(item)
            items.add(item)
            addView(item)
        }
        // Focus goes to the first row without a place, else to row 0, so a page that opens with
        // all rows filled focuses row 0.
        currentItem = items.firstOrNull { !it.hasAddress() } ?: items[0]
        currentItem?.focusAddressInput()
    }

    private fun bindItemViews(item: WayPointCityAndAddressContainerV6) {
        val addressInput = item.getSearchAddressEditTextErasable()
        addressInput.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus && currentItem !== item) {
                currentItem = item
                listener?.onPoiSelected(item.addressType, poiSelectParam, addressInput.text.toString())
            }
            // Reported on every focus change, both gain and loss.
            listener?.onFocusChanged(hasFocus, v as EditText)
        }
        addressInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                listener?.onBack()
                true
            } else {
                false
            }
        }
        item.getCityView().setOnClickListener {
            // Tapping a city label makes that row current before switching it to city input, then
            // tells the page to show cities and to cancel.
            currentItem = item
            item.switchToCityInput()
            listener?.onSwitchCity()
            listener?.onCancel()
        }
    }

    /**
     * Throws if called before initWithParam, because the row list is still empty.
     */
    fun getCurrentFocusCityAddressItem(): WayPointCityAndAddressContainerV6 = currentItem ?: items[0]

    fun setCurrentInputText(text: String, selectAll: Boolean) {
        getCurrentFocusCityAddressItem().setAddressText(text, selectAll)
    }

    /**
     * True only when every row, the destination included, has a place.
     */
    fun isAllAddressFilled(): Boolean = items.all { it.hasAddress() }

    /** 有填了地址的途经点 */
    fun hasWayPoint(): Boolean = items.any { it.addressType != 2 && it.hasAddress() }

    /** 焦点移到当前行之后（绕回开头）第一个没填地址的行。 */
    fun focusNextEmptyItem() {
        val start = items.indexOf(getCurrentFocusCityAddressItem())
        // The steps wrap around and the last one lands on the current row itself: with three rows
        // and current index 1, it checks 2, then 0, then 1. If every row is filled, the focus
        // stays where it is.
        for (step in 1..items.size) {
            val item = items[(start + step) % items.size]
            if (!item.hasAddress()) {
                item.focusAddressInput()
                return
            }
        }
    }

    /**
     * Returns a new list holding the rows' own pair objects, so a change to a pair is seen both in
     * the list and in the row.
     */
    fun getWayPointPairList(): ArrayList<WayPointDataPair> = ArrayList(items.map { it.dataPair })

    /** 起点或别的行已经是这个地点 */
    fun isDuplicateAddress(poi: RpcPoi?): Boolean {
        // A null place, or one without base info, is never a duplicate.
        val info = poi?.base_info ?: return false
        // The current row is left out so a place does not match itself; a null start place adds a
        // null entry, which the check below skips.
        val others = items.filter { it !== getCurrentFocusCityAddressItem() }.map { it.dataPair.rpcPoi } +
                poiSelectParam.startPoiAddressPair?.rpcPoi
        return others.any { other ->
            val otherInfo = other?.base_info
            // If poi_id is non-empty, only ids are compared; otherwise the coordinates must match
            // exactly, so a place with no id at the start's exact lat and lng counts as a
            // duplicate.
            otherInfo != null && (if (!info.poi_id.isNullOrEmpty()) info.poi_id == otherInfo.poi_id
            else info.lat == otherInfo.lat && info.lng == otherInfo.lng)
        }
    }

    override fun onTextChanged(editable: Editable, container: WayPointCityAndAddressContainerV6) {
        // City text is forwarded only in city input mode, which also ignores the clear that
        // happens when a row switches back to address input.
        if (container.isCityInput()) {
            listener?.onQueryChanged(container.addressType, editable.toString())
        }
    }

    override fun onClear(container: WayPointCityAndAddressContainerV6) {
        // Any row the user empties loses its place, whether or not it is the current row.
        container.dataPair.rpcPoi = null
        listener?.onClearInput()
    }

    override fun onAfterTextChanged(editable: Editable, container: WayPointCityAndAddressContainerV6) {
        // Text changes in rows other than the current one do not start a search.
        if (container === currentItem) {
            listener?.onPoiSelected(container.addressType, poiSelectParam, editable.toString())
        }
    }
}

/*
 * Edits a vertical list of route stops (a start, intermediate way points and an end) on a
 * search-address screen, keeping the child views of way_point_item_container in step with
 * SearchAddressViewModel. bindFragment must run first, since it supplies the view model every
 * other method reads; refreshWayPoints then builds items from the view model's start, way-point
 * list and end. The add button inserts an empty way point before the last item, transpose swaps
 * the ends and rebinds each item, and the shared delete listener removes a view and its list
 * entry. Selection lives in the view model as selectType (1 start, 2 end, 5 way point) and
 * wayPointIndex, a child position where list entry n sits at position n+1.
 */
package com.didi.address.search.widget.waypoit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.didi.address.R
import com.didi.address.search.viewmodel.SearchAddressViewModel
import com.didi.address.util.AddressTracker
import com.didi.nav.driving.sdk.base.utils.PermissionUtil
import com.didi.sdk.util.ToastHelper
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.search.RpcPoiWithParent

/**
 * Children of way_point_item_container are cast to SearchAddressWayPointItem throughout, so only
 * such items may be added there.
 */
class SearchAddressWayPointContainer : FrameLayout {

    /**
     * Kotlin runs the property initializers below after super returns and before this body, so
     * maxWayPoints and deleteListener are already set when initView runs; the same holds for the
     * other two constructors.
     */
    constructor(context: Context?) : super(context) {
        initView()
    }


    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * Upper bound on the total item count, start and end included; refreshWayPoints replaces it
     * with addressParam.wayPointMaxNum unless that is -1.
     */
    private var maxWayPoints = DEFAULT_MAX_WAY_POINTS
    /**
     * Assigned only in bindFragment; reading it earlier throws, and that includes the button
     * handlers installed by initView.
     */
    private lateinit var viewModel: SearchAddressViewModel
    /**
     * One listener shared by every item, so a delete fired by any item reaches this container.
     */
    private val deleteListener = WayPointDeleteListener(this)
    /**
     * Handed to each new item through bindViewModel so items reach the same view model; null until
     * bindFragment runs.
     */
    private var fragment: Fragment? = null

    /**
     * Inflates the layout into this FrameLayout and wires both buttons; the handlers read
     * viewModel only when clicked.
     */
    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.address_search_way_point_container, this)
        findViewById<ImageView>(R.id.add_way_point).setOnClickListener {
            viewModel?.scheduleSearch("")
            // Appending before updateWayPointHints lets the new item get its hint, and
            // appendEmptyWayPoint sets wayPointIndex, so the tracked label names the new child
            // position, e.g. "waypoint1" for the first item added between start and end.
            appendEmptyWayPoint()
            updateWayPointHints()
            viewModel?.addressParam?.let {
                AddressTracker.trackAddWayPoint(it, "waypoint${viewModel.wayPointIndex}")
            }
        }
        findViewById<ImageView>(R.id.transpose_way_point).setOnClickListener {
            // When any item reports isMyLocation, transposing needs location permission; without
            // it a toast is shown and nothing changes.
            if (hasEditingWayPoint()) {
                if (!PermissionUtil.hasLocationPermission(context as FragmentActivity)) {
                    ToastHelper.showShortInfoText(context, context.resources.getString(R.string.address_my_location_acquisition_failed))
                    return@setOnClickListener
                }
            }
            rebuildWayPoints()
            AddressTracker.trackTransposeWayPoint(viewModel?.addressParam)
        }
    }


    /**
     * Gets the view model scoped to the fragment, shows the add button only when addressParam
     * supports way points, and hides transpose when is80BubblePageInto is set.
     */
    fun bindFragment(fragment: Fragment) {
        this.fragment = fragment
        viewModel = ViewModelProviders.of(fragment).get(SearchAddressViewModel::class.java)
        findViewById<View>(R.id.add_way_point).visibility = if (viewModel.addressParam.isSupportAddWayPoint) VISIBLE else GONE
        findViewById<View>(R.id.transpose_way_point).visibility = if (viewModel.addressParam.is80BubblePageInto) GONE else VISIBLE
    }

    /**
     * Views stay where they are during a transpose; only their data is rebound. The selection is
     * read before swapEnds so syncViewModelWayPoint can move focus to the mirrored item.
     */
    private fun rebuildWayPoints() {
        viewModel?.run {
            val selectType = this.selectType
            val wayPointIndex = this.wayPointIndex
            // 交换起点终点
            this.swapEnds()
            // 重建途经点
            val wayPointItemContainer = findViewById<LinearLayout>(R.id.way_point_item_container)
            val childCount = wayPointItemContainer.childCount

            bindWayPointItems(this, childCount)

            syncViewModelWayPoint(this, selectType, wayPointIndex, childCount)
            updateCurrentWayPoint(childCount)
        }
    }

    /**
     * Rebinds each child by its addressType: the start item from startWayPoint, the end item from
     * endWayPoint, and a way-point item at position i from list entry i-1, skipped when that entry
     * does not exist.
     */
    private fun bindWayPointItems(viewModel: SearchAddressViewModel, childCount: Int) {
       // addressType: 1 起点, 2 终点, 5 途经点
       for (i in 0 until childCount) {
          val item = findViewById<LinearLayout>(R.id.way_point_item_container)
            .getChildAt(i) as SearchAddressWayPointItem
           when (item.addressType) {
               1 -> {
                   item.bind(viewModel.startWayPoint?.currentPoiBaseInfo, 1)
               }
               2 -> {
                   item.bind(viewModel.endWayPoint?.currentPoiBaseInfo, 2)
               }
               5 -> {
                   if (i in 1 until childCount) {
                       val wayPointIndex = i - 1
                       viewModel.wayPointList?.run {
                           if (wayPointIndex < this.size) {
                               val wayPoint = viewModel.wayPointList?.get(wayPointIndex)
                               item.bind(wayPoint?.currentPoiBaseInfo, item.addressType)
                           }
                       }
                   }
               }

           }
       }
    }

    /**
     * Moves the selection to the counterpart of what was selected before the swap: start becomes
     * end (last child) and end becomes start (child 0), each focused with the keyboard shown. For
     * a way point it returns early when the list is null or empty.
     */
    private fun syncViewModelWayPoint(viewModel: SearchAddressViewModel, selectType: Int, wayPointIndex: Int, childCount: Int) {
        // 同步选中途经点到ViewModel
        when (selectType) {
            1 -> {
                this.viewModel.selectType = 2
                findViewById<LinearLayout>(R.id.way_point_item_container)
                    .run {
                        (getChildAt(this.childCount - 1) as SearchAddressWayPointItem).apply {
                            requestInputFocus()
                            showKeyboard()
                        }
                    }
            }
            2 -> {
                this.viewModel.selectType = 1
                findViewById<LinearLayout>(R.id.way_point_item_container)
                    .run {
                        (getChildAt(0) as SearchAddressWayPointItem).apply {
                            requestInputFocus()
                            showKeyboard()
                        }
                    }
            }
            5 -> {
                if (viewModel.wayPointList.isNullOrEmpty()) {
                    return
                }
                this.viewModel.selectType = 5
                // Mirrors the position: with three way points at children 1 to 3 and wayPointIndex
                // 1, the result is 3 - 1 + 1 = 3, while index 2 maps to itself. A result outside 1
                // until childCount is dropped, leaving wayPointIndex unchanged.
                val wayPointIndexInList = viewModel.wayPointList!!.size - wayPointIndex + 1
                if (wayPointIndexInList in 1 until childCount) {
                    this.viewModel.wayPointIndex = wayPointIndexInList
                    findViewById<LinearLayout>(R.id.way_point_item_container)
                        .run {
                            (getChildAt(wayPointIndexInList) as SearchAddressWayPointItem).apply {
                                requestInputFocus()
                                showKeyboard()
                            }
                        }
                }
            }
        }
    }

    /**
     * Adds an empty way point both to the list and as a view placed just before the last child,
     * and makes it the selection.
     */
    private fun appendEmptyWayPoint() {
        // 新增途经点
        val rpcPoi = RpcPoiWithParent()
        val poi = RpcPoi()
        val baseInfo = RpcPoiBaseInfo()
        poi.base_info = baseInfo
        rpcPoi.currentPoi = poi

        val wayPointItemContainer = findViewById<LinearLayout>(R.id.way_point_item_container)
        // With children [start, end], index is 1, so the new item lands between them and
        // wayPointIndex becomes 1.
        val index = wayPointItemContainer.childCount - 1
        viewModel?.run {
            if (wayPointList.isNullOrEmpty()) {
                wayPointList = ArrayList()
            }
            wayPointList?.run {
                add(rpcPoi)
            }
            selectType = 5
            wayPointIndex = index
        }

        // If only one child exists, index is 0, which addWayPointItem treats as append rather than
        // insert at the front.
        addWayPointItem(baseInfo, 5, index, index, true)
        updateAddButtonEnabled()
    }

    /**
     * 把数据恢复到界面上
     */
    fun refreshWayPoints() {
        // Appends to whatever the container already holds, in the order start, saved way points,
        // an optional empty way point, then end. An entry is added only when its displayname is
        // non-empty and the item count is still below maxWayPoints.
        if (context == null) {
            return
        }
        viewModel?.run {
            if (this.addressParam.wayPointMaxNum != -1){
                maxWayPoints = this.addressParam.wayPointMaxNum
            }
            // 起点
            if (null != startWayPoint && !startWayPoint?.currentPoiBaseInfo?.displayname.isNullOrEmpty()
                && findViewById<LinearLayout>(R.id.way_point_item_container).childCount < maxWayPoints) {
                addWayPointItem(startWayPoint?.currentPoiBaseInfo, 1, 0, 0, false)
            }

            // 途经点
            wayPointList?.let {
                it.forEachIndexed { index, wayPoint ->
                    if (wayPoint != null && !wayPoint.currentPoiBaseInfo?.displayname.isNullOrEmpty() && findViewById<LinearLayout>(R.id.way_point_item_container).childCount < maxWayPoints) {
                        // index + 1 is the child position of list entry index, counting the start
                        // item at 0.
                        addWayPointItem(wayPoint.currentPoiBaseInfo, 5, index + 1, 0, false)
                    }
                }
            }

            // searchMode 为 2 时追加一个空途经点
            if (addressParam != null && addressParam.searchMode == 2
                && findViewById<LinearLayout>(R.id.way_point_item_container).childCount < maxWayPoints - 1) {
                // searchMode 2 checks against maxWayPoints - 1 to leave room for the end item,
                // adds an empty entry to the list and gives its new view the focus.
                if (wayPointList == null) {
                    wayPointList = ArrayList()
                }
                wayPointList?.add(RpcPoiWithParent())
                // After the add the list cannot be empty, so addIndex equals its size; with two
                // saved way points it is 3, the child position of the new item after the start.
                val addIndex = getNewWayPointIndex(wayPointList)
                this@SearchAddressWayPointContainer.viewModel?.run {
                    selectType = 5
                    wayPointIndex = addIndex
                }
                addWayPointItem(null, 5, addIndex, 0, true)
            }

            // 终点
            if (null != endWayPoint && !endWayPoint?.currentPoiBaseInfo?.displayname.isNullOrEmpty()
                && findViewById<LinearLayout>(R.id.way_point_item_container).childCount < maxWayPoints) {
                addWayPointItem(endWayPoint?.currentPoiBaseInfo, 2, 0, 0, false)
            }

            updateAddButtonEnabled()

            // 自动把焦点设定到正在编辑的输入框
            findViewById<LinearLayout>(R.id.way_point_item_container).run {
                // In searchMode 1, focus follows addressParam.addressType: 1 focuses child 0, 2
                // the last child, and 5 child 1, but only when that child is a way-point item,
                // also setting wayPointIndex to 1.
                if (childCount > 0) {
                    if (addressParam != null && addressParam.searchMode == 1 ) {
                        val csIndex = viewModel.addressParam.addressType
                        if (csIndex == 1) {
                            this@SearchAddressWayPointContainer.viewModel.selectType = csIndex
                            resetWayPointAt(0)
                        } else if (csIndex == 2) {
                            this@SearchAddressWayPointContainer.viewModel.selectType = csIndex
                            resetWayPointAt(findViewById<LinearLayout>(R.id.way_point_item_container).childCount - 1)
                        } else if (csIndex == 5 && (findViewById<LinearLayout>(R.id.way_point_item_container).getChildAt(1) as? SearchAddressWayPointItem)?.addressType == 5) {
                            this@SearchAddressWayPointContainer.viewModel.selectType = csIndex
                            this@SearchAddressWayPointContainer.viewModel.wayPointIndex = 1
                            resetWayPointAt(1)
                        }
                    }
                }
            }

        }
    }

    /**
     * getChildAt returns null for an out-of-range index, so such a call does nothing.
     */
    fun resetWayPointAt(index: Int) {
        findViewById<LinearLayout>(R.id.way_point_item_container).getChildAt(index)?.apply {
            (this as SearchAddressWayPointItem).focusAndShowKeyboard()
        }
    }

    /**
     * 更新新增途经点按钮状态
     */
    private fun updateAddButtonEnabled() {
        // The limit counts start and end: with the default of 5 and both ends present, the button
        // disables once there are three way points.
        val enabled = findViewById<LinearLayout>(R.id.way_point_item_container).childCount < maxWayPoints
        findViewById<ImageView>(R.id.add_way_point).setEnabled(enabled)
    }

    /**
     * Returns the list size, or 1 when the list is null or empty.
     */
    private fun getNewWayPointIndex(wayPointList: ArrayList<RpcPoiWithParent>?): Int {
        var newIndex = 1
        if (wayPointList != null && wayPointList.isNotEmpty() && wayPointList.size > 0) {
            newIndex = wayPointList.size
        }
        return newIndex
    }

    /**
     * index is passed to the item's bind as its position. An atIndex above 0 inserts there, while
     * 0 appends, so start and end reach the first and last slots only by the order in which
     * callers add them.
     */
    private fun addWayPointItem(poi: RpcPoiBaseInfo?, addressType: Int, index: Int, atIndex: Int, autoFocus: Boolean) {
        val item = SearchAddressWayPointItem(context)
        // Items created before bindFragment get no view model.
        fragment?.let {
            item.bindViewModel(it)
        }
        if (autoFocus) {
            item.showKeyboard()
        }
        item.setOnDeleteListener(deleteListener)
        item.bind(poi, addressType, index, true)
        findViewById<LinearLayout>(R.id.way_point_item_container).run {
            if (atIndex > 0) {
                addView(item, atIndex)
            } else {
                addView(item)
            }
        }
    }

    /**
     * 更新途经点的hint
     */
    private fun updateWayPointHints() {
        // Starts at 1 to skip the start item; each way-point item gets its own child position as
        // its hint number.
        val wayPointItemContainer = findViewById<LinearLayout>(R.id.way_point_item_container)
        val childCount = wayPointItemContainer.getChildCount()
        for (i in 1 until childCount) {
            (wayPointItemContainer.getChildAt(i) as SearchAddressWayPointItem).run {
                if (5 == addressType) {
                   setWayPointHint(i)
                }
            }
        }
    }

    /**
     * Holds the container so a nested class can reach its private members.
     */
    private class WayPointDeleteListener(private val container: SearchAddressWayPointContainer) : OnDeleteListener {
        override fun onWayPointDelete(target: View, index: Int) {
            container.findViewById<LinearLayout>(R.id.way_point_item_container).run {
                if (this != null) {
                    AddressTracker.trackDeleteWayPoint(container.viewModel?.addressParam,"waypoint$index")
                    // The view goes first, so the hints, the button state and the childCount given
                    // to updateCurrentWayPoint all see the shortened list.
                    removeView(target)
                    container.removeWayPointAt(index)
                    container.updateWayPointHints()
                    container.updateAddButtonEnabled()
                    container.updateCurrentWayPoint(childCount)
                }
            }
        }
    }

    /**
     * Maps a child position to list entry index - 1; position 0 gives -1, and that or any position
     * past the list end leaves the list alone.
     */
    private fun removeWayPointAt(index: Int) {
        val wayPointIndex = index - 1
        viewModel?.wayPointList?.run {
           if (this.size > wayPointIndex && wayPointIndex >= 0) {
               this.removeAt(wayPointIndex)
           }
        }
    }

    /**
     * Writes a chosen POI into the selected item and flags changedStart or changedEnd for the
     * ends; null input does nothing.
     */
    fun setWayPointInfo(wayPoint: RpcPoiBaseInfo?) {
        if (wayPoint != null) {
            val wayPointItemContainer = findViewById<View>(R.id.way_point_item_container) as LinearLayout
            val childCount = wayPointItemContainer.childCount
            val viewModel = viewModel

            when (viewModel.selectType) {
                1 -> {
                    this.viewModel.changedStart = true
                    setWayPointInfoAt(0, wayPoint)
                }
                2 -> {
                    this.viewModel.changedEnd = true
                    val index = childCount - 1
                    // Requires at least two children, so with a single child nothing is written
                    // for the end.
                    if (index in 1 until childCount) {
                        setWayPointInfoAt(index, wayPoint)
                    }
                }
                // wayPointIndex must be a child position from 1 to childCount - 1.
                5 -> if (viewModel.wayPointIndex >= 1 && childCount > viewModel.wayPointIndex) {
                    setWayPointInfoAt(this.viewModel.wayPointIndex, wayPoint)
                }
            }
            updateCurrentWayPoint(childCount)
        }
    }

    /**
     * Scans children from the top. The first item whose isEditing is true sets selectType, and
     * wayPointIndex from its indexOfContainer for a way point, then gets the keyboard; if none is
     * editing, startWayPointSearch runs instead.
     */
    private fun updateCurrentWayPoint(childCount: Int) {
        val viewModel = viewModel
        for (i in 0 until childCount) {
            val wayPoint = findViewById<View>(R.id.way_point_item_container) as LinearLayout
            val item = wayPoint.getChildAt(i) as SearchAddressWayPointItem
            if (item.isEditing) {
                if (item.addressType == 5) {
                    viewModel.wayPointIndex = item.indexOfContainer
                }
                viewModel.selectType = item.addressType
                item.showKeyboard()
                return
            }
        }
        viewModel.startWayPointSearch()
    }

    /**
     * Ignores an out-of-range index or a missing child; otherwise rebinds the item with
     * addressType 0, index 0 and false as the last argument.
     */
    private fun setWayPointInfoAt(index: Int, wayPoint: RpcPoiBaseInfo?) {
        if (index >= 0 && index < findViewById<LinearLayout>(R.id.way_point_item_container).childCount) {
            if (findViewById<LinearLayout>(R.id.way_point_item_container).getChildAt(index) == null) {
                return
            }
            (findViewById<LinearLayout>(R.id.way_point_item_container).getChildAt(index) as SearchAddressWayPointItem).bind(wayPoint, 0, 0, false)
        }
    }

    /**
     * Routes typed text to the selected item: child 0 for start, the last child for end, and child
     * wayPointIndex for a way point when it is below childCount.
     */
    fun setWayPointQuery(query: String) {
        if (viewModel == null || viewModel!!.addressParam == null) {
            return
        }
        when (viewModel!!.selectType) {
            1 -> setWayPointQueryAt(0, query)
            2 -> {
                val index = findViewById<LinearLayout>(R.id.way_point_item_container).childCount - 1
                setWayPointQueryAt(index, query)
            }
            5 -> if (viewModel!!.wayPointIndex
                    < findViewById<LinearLayout>(R.id.way_point_item_container).childCount
            ) {
                setWayPointQueryAt(viewModel!!.wayPointIndex, query!!)
            }
        }
    }

    private fun setWayPointQueryAt(index: Int, query: String) {
        // A missing child is skipped by the safe call.
        findViewById<LinearLayout>(R.id.way_point_item_container).getChildAt(index)?.apply {
            (this as SearchAddressWayPointItem).setQuery(query)
        }
    }

    /**
     * Returns true when any item reports isMyLocation; with no children it returns false.
     */
    fun hasEditingWayPoint(): Boolean {
        if (viewModel != null) {
            val wayPointItemContainer = findViewById<View>(R.id.way_point_item_container) as LinearLayout
            val childCount = wayPointItemContainer.childCount
            for (i in 0 until childCount) {
                val item = findViewById<LinearLayout>(R.id.way_point_item_container).getChildAt(i) as SearchAddressWayPointItem
                if (item.isMyLocation) {
                    return true
                }
            }
        }
        return false
    }

    companion object {
        const val TAG = "SearchAddressWayPointContainer"
        /**
         * Counts all items, start and end included, as updateAddButtonEnabled compares it with
         * childCount.
         */
        const val DEFAULT_MAX_WAY_POINTS = 5
    }

    /**
     * index is the item's child position; removeWayPointAt maps it to list entry index - 1.
     */
    interface OnDeleteListener {
        /**
         * 点击删除途经点的回调函数
         * @param view 被点击的View
         * @param index 途经点顺序
         */
        fun onWayPointDelete(view: View, index: Int)
    }


}

/*
 * Runs a screen for editing a trip's start, waypoint and end addresses, with a header of editable
 * address items, a bottom list container for suggestions and search results, and a city-picker
 * fragment. onCreate reads a PoiSelectParam from the intent and finishes at once if it is missing
 * or has no start poi. It then builds the presenter and views, and the presenter reports back
 * through the PoiSelectView overrides, which mostly forward to the bottom container. Header
 * callbacks start searches and open the city list. List picks go through setAddressToFocusItem,
 * which fills the focused item and then moves focus, shows the complete button, or returns a
 * WayPointResult and finishes. Three local broadcast receivers are registered in onCreate and
 * unregistered in onDestroy.
 */
package com.sdk.address.waypointV6

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.didi.sdk.util.SPUtils
import com.didi.sdk.util.ToastHelper
import com.sdk.address.R
import com.sdk.address.address.AddressResult
import com.sdk.address.address.view.PoiSelectView
import com.sdk.address.address.widget.SweepView
import com.sdk.address.city.view.CityFragment
import com.sdk.address.AddressSdk
import com.sdk.address.AddressViewCache
import com.sdk.address.fastframe.BaseActivity
import com.sdk.address.fastframe.CollectionUtils
import com.sdk.address.util.Constent
import com.sdk.address.util.AddressConverter
import com.sdk.address.util.DensityUtil
import com.sdk.address.util.VoiceAssistant
import com.sdk.address.waypoint.enetity.WayPointResult
import com.sdk.address.waypointV6.widget.WayPointAddTipsViewV6
import com.sdk.address.waypointV6.widget.WayPointBottomAddressListContainerV6
import com.sdk.address.waypointV6.widget.WayPointCompleteViewV6
import com.sdk.address.waypointV6.widget.WayPointHeaderViewV6
import com.sdk.address.waypointV6.widget.PoiSelectListener
import com.sdk.address.waypointV6.listener.WayPointViewListener
import com.sdk.address.waypointV6.presenter.WaypointPresenter
import com.sdk.address.waypointV6.presenter.WaypointPresenterImpl
import com.sdk.address.waypointV6.track.WayPointTracker
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.PoiSelectPointPair
import com.sdk.poibase.WayPointDataPair
import com.sdk.poibase.PoiLog
import com.sdk.poibase.model.CommonAddressControlType
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.city.RpcCity
import com.sdk.poibase.model.common.RpcCommonPoi
import com.sdk.poibase.model.recsug.RpcRecSug
import com.sdk.poibase.model.recsug.TipsBarInfo
import com.sdk.poibase.model.recsug.TipsInfo
import com.sdk.poibase.PoiSelectCallback
import com.sdk.poibase.PoiBaseApiFactory
import com.sdk.poibase.AddressLog
import com.sdk.poibase.history.HistorySupport
import java.io.Serializable
import java.util.ArrayList

/**
 * Implements PoiSelectView so that the WaypointPresenterImpl built in onCreate, which is handed
 * this activity, can drive the screen; nearly every view override is a one-line forward to
 * bottomAddressListContainer.
 */
class WayPointActivityV6 : BaseActivity(), PoiSelectView {

    /**
     * Holds the editable address items; its current focus item receives every list pick, city
     * pick, voice text and cleared input.
     */
    private lateinit var headerView: WayPointHeaderViewV6
    /**
     * Receives results, loading, error and common-address states; initViews binds it to this
     * activity's hashCode, and onDestroy releases that key from AddressViewCache.
     */
    private lateinit var bottomAddressListContainer: WayPointBottomAddressListContainerV6

    private lateinit var buttonCancel: TextView
    private lateinit var cityFragment: CityFragment
    private lateinit var cityLayout: ViewGroup

    /**
     * Clicked state decides between returning the result and showing a toast; updateCompleteButton
     * switches its style.
     */
    private lateinit var completeButton: WayPointCompleteViewV6

    /**
     * Used only by requestPoiInfo, after a result has been built.
     */
    private lateinit var poiBaseApi: PoiSelectCallback
    /**
     * Set in returnResult to the poi of the first pair with address type 2, or to null when there
     * is none; onDestroy passes it to trackQuit.
     */
    private var lastRpcPoi: RpcPoi? = null

    /**
     * Assigned in onCreate from the intent extra and replaced wholesale in onNewIntent for request
     * code 11180; callers that start other pages clone it rather than editing it.
     */
    private lateinit var poiSelectParam: PoiSelectParam<*, *>

    /**
     * Last text typed into the city search, reported together with the chosen city by
     * trackListCity.
     */
    private var selectedCityName: String? = null

    /**
     * Stays null unless the param enables the guide bubble.
     */
    private var addTipsView: WayPointAddTipsViewV6? = null

    /**
     * Raw intent extra; it stays null when onCreate bails out, which is the guard
     * saveWayPointState checks before touching the lateinit param.
     */
    private var addressParam: Serializable? = null

    /**
     * Created in initProgressHelper; the safe calls skip voice handling when the views were never
     * initialised.
     */
    private var progressHelper: VoiceAssistant? = null

    /**
     * Starts at -1 and is set to one of the Constent page states as the city list, address list or
     * complete state is shown.
     */
    private var pageState = -1

    /**
     * Holds the isSearching flag from the last showPoiList. onClearInput hides the voice view
     * only when this is false.
     */
    private var allowSearchTip = true

    /**
     * Becomes true the first time an item with address type 2 is filled through
     * setAddressToFocusItem, is never reset, and is copied into every WayPointResult.
     */
    private var isChangedEnd = false

    /**
     * Null until refreshSearchRecordView first computes it, then cached for the life of the
     * activity.
     */
    private var searchRecordSwitch: Boolean? = null

    private lateinit var wayPointPresenter: WaypointPresenter

    /**
     * Has the same effect as hideEmptyView and showErrorCommonAddress: the container goes back to
     * its content list.
     */
    fun hideProgressView(bln: Boolean) {
        bottomAddressListContainer.showContentList()
    }

    /**
     * Stores isSearching for onClearInput before handing the list to the container, so a later
     * clear knows whether the last list came from a search.
     */
    override fun showPoiList(isSearching: Boolean, trackParameterForChild: RpcRecSug.TrackParameter?, listData: ArrayList<RpcPoi>?, strategyType: String?) {
        allowSearchTip = isSearching
        pageState = Constent.PAGE_STATE_ADDRESS_LIST
        bottomAddressListContainer.showSearchResults(isSearching, trackParameterForChild, listData, strategyType)
    }

    /**
     * The flag is used as the focus state for refreshSearchRecordView.
     */
    override fun setRecommendShowing(isShow: Boolean?) {
        refreshSearchRecordView(isShow!!)
    }

    /**
     * The container refreshes that poi's row through updateItem.
     */
    override fun removeRecPoi(address: RpcPoi?) {
        bottomAddressListContainer.updateItem(address)
    }

    fun setAddressSugTips(tipsInfo: TipsInfo?) {
        bottomAddressListContainer.setAddressSugTips(tipsInfo)
    }

    override fun showEmptyView() {
        bottomAddressListContainer.showNoResult()
    }

    fun hideEmptyView() {
        bottomAddressListContainer.showContentList()
    }

    /**
     * No-op; picks from the bottom list arrive through addressSelectedListener instead.
     */
    override fun onPoiSelected(type: Int, rpcPoi: RpcPoi?) {
    }

    fun setTipsLayoutViewShow(bln: Boolean) {
        bottomAddressListContainer.setTipsLayoutViewShow(bln)
    }

    fun showNoNetView() {
        bottomAddressListContainer.showErrorMessage(getString(R.string.poi_one_address_error_net))
    }

    /**
     * Hides the guide bubble and the address list, configures the city fragment, then attaches it.
     * For address types 3 and 4 it uses product id -1, gathered hot cities and no city list.
     * Otherwise it uses the param's product id and its city list when that list is not empty.
     */
    fun showCityListView() {
        hideGuideTips()
        pageState = Constent.PAGE_STATE_CITY_LIST
        bottomAddressListContainer.setVisible(false)
        cityLayout.visibility = View.VISIBLE

        if (poiSelectParam.addressType == 3 || poiSelectParam.addressType == 4) {
            cityFragment.setProductId(-1)
            cityFragment.setGatherHotCity(true)

            cityFragment.setCities(null)
        } else {
            cityFragment.setProductId(poiSelectParam.productid)
            cityFragment.setGatherHotCity(false)

            if (!CollectionUtils.isEmpty(poiSelectParam.getCities())) {
                cityFragment.setCities(poiSelectParam.getCities() as ArrayList<RpcCity>?)
            } else {
                // 切换城市时，清空搜索框内容
                val currentInputCity = headerView.getCurrentFocusCityAddressItem().getSearchCityEditTextErasable().text.toString()
                // When the city text is already empty, the list is filtered here with an empty
                // query; otherwise the text is only cleared and filterView is not called in this
                // branch.
                if (currentInputCity.isEmpty()) {
                    val addressType = headerView.getCurrentFocusCityAddressItem().dataPair.addressType
                    cityFragment.filterView(addressType, "")
                } else {
                    headerView.getCurrentFocusCityAddressItem().getSearchCityEditTextErasable().setText("")
                }
            }
        }
        // The fragment is replaced on every call, so each opening re-attaches it to the city list
        // layout.
        val supportFragmentManager = supportFragmentManager

        if (!supportFragmentManager.isDestroyed) {
            val localBeginTransaction = supportFragmentManager.beginTransaction()
            // commitAllowingStateLoss does not throw when the commit comes after the activity's
            // state has been saved.
            localBeginTransaction.replace(R.id.way_point_layout_city_list, cityFragment as Fragment).commitAllowingStateLoss()
        }
    }

    /**
     * Reverses the visibility swap of showCityListView without detaching the fragment.
     */
    fun hideCityListView() {
        cityLayout.visibility = View.GONE
        bottomAddressListContainer.setVisible(true)
    }

    override fun showTipsBar(info: TipsBarInfo?, promptTip: String?, operationType: String?) {
        bottomAddressListContainer.setTipsBarInfo(info, promptTip, operationType)
    }

    /**
     * Also reached through prepareForRequest, so every request starts with the loading view.
     */
    override fun resetSearchState() {
        bottomAddressListContainer.showLoading()
    }

    override fun setCommonAddressVisible(flag: Boolean) {
        bottomAddressListContainer.setCommonAddressViewShow(flag)
    }

    override fun setHomeAddress(address: RpcCommonPoi?) {
        bottomAddressListContainer.setHomeAddress(address)
    }

    override fun setCompanyAddress(address: RpcCommonPoi?) {
        bottomAddressListContainer.setCompanyAddress(address)
    }

    fun setAddressList(addresslist: ArrayList<RpcPoi>?) {
    }

    fun onCityChanged(city: RpcCity) {
    }

    fun onQueryChanged(q: String?) {
    }

    fun onAddressTypeChanged(type: Int) {
    }

    fun resetView(isAll: Boolean, isResetCity: Boolean) {
    }

    /**
     * Only the message reaches the container.
     */
    override fun showErrorView(flag: Boolean, message: String?) {
        bottomAddressListContainer.showErrorMessage(message)
    }

    /**
     * Address types 1, 3 and 4 never show the search-record view. On the first call, the switch is
     * computed from a timestamp stored under "SEARCH_RECORD_SWITCH" plus the user id (default 0).
     * It is on only when that time is not today and history is not closed. Example: a timestamp
     * from today gives false, so the view stays hidden for this activity even when the input gains
     * focus.
     */
    fun refreshSearchRecordView(isFocus: Boolean) {
        if (poiSelectParam.addressType == 1 || poiSelectParam.addressType == 3 || poiSelectParam.addressType == 4) {
            return
        }
        if (searchRecordSwitch == null) {
            val lastShowTime = SPUtils.get(this, "SEARCH_RECORD_SWITCH" + poiSelectParam.getUserInfoCallback.uid, 0L) as Long
            searchRecordSwitch = !DateUtils.isToday(lastShowTime) && !HistorySupport.isHistoryClosed(this)
        }
        val isShowSearchRecordView = isFocus && searchRecordSwitch == true
        bottomAddressListContainer.setSearchRecordView(isShowSearchRecordView)
    }

    /**
     * Opens the confirm page with request code 11135; its answer comes back through the 11135
     * branch of onActivityResult.
     */
    private fun enterPoiConfirmPage(poiSelectParam: PoiSelectParam<*, *>, actionFrom: String?, queryOrigin: String?) {
        AddressLog.info(TAG, "enterPoiConfirmPage--- operation==" + actionFrom)
        AddressSdk.createNavigator(applicationContext).startPoiSelectForResultWithTags(this, poiSelectParam, 11135, actionFrom, queryOrigin)
    }

    /**
     * Works on a clone, so the activity's own param keeps its callback, end pair and search
     * target. intentPoi only feeds the log line, and the new end pair is built from rpcPoi as
     * passed.
     */
    private fun enterPoiConfirmPageForPoi(rpcPoi: RpcPoi?, actionFrom: String?, queryOrigin: String?) {
        var intentPoi: RpcPoi? = null
        if (rpcPoi != null && rpcPoi.isBaseInforNotEmpty) {
            intentPoi = rpcPoi
        }
        AddressLog.info(TAG, "enterPoiConfirmPage ==$intentPoi")
        val poiSelectParam = this.poiSelectParam.clone()
        poiSelectParam.searchTextCallback = null
        val pair = PoiSelectPointPair(rpcPoi)
        poiSelectParam.endPoiAddressPair = pair
        poiSelectParam.searchTargetAddress = null
        AddressSdk.createNavigator(applicationContext).startPoiSelectForResultWithTags(this, poiSelectParam, 11135, actionFrom, queryOrigin)
    }


    /**
     * The order matters. The param is read and validated first, then the api and presenter are
     * built, and only then are the layout and views set up, because initViews hands the presenter
     * and param to the bottom container.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        if (intent != null) {
            addressParam = intent.getSerializableExtra("ExtraAddressParam")
            if (addressParam == null) {
                // super.finish() skips this class's finish override, so no exit transition is
                // applied.
                super.finish()
                return
            }
            poiSelectParam = addressParam as PoiSelectParam<*, *>
            WayPointTracker.trackSwitch(poiSelectParam)
            if (poiSelectParam.startPoiAddressPair?.rpcPoi == null) {
                AddressLog.info(TAG, "mPoiSelectParam.startPoiAddressPair ==null")
                super.finish()
                return
            }
            // A param with exactly one waypoint of address type 2, and no automatic waypoint
            // adding, is turned into an end point. Example: list [X] with end pair null gives an
            // end pair with X's poi, X's city and type 2, and then an empty list. If an end pair
            // already exists, X is simply dropped.
            if (poiSelectParam.wayPointDataPairList != null && poiSelectParam.wayPointDataPairList.size == 1 && poiSelectParam.wayPointDataPairList[0].addressType == 2 && !poiSelectParam.isAutoAddWayPoint) {
                if (poiSelectParam.endPoiAddressPair == null) {
                    poiSelectParam.endPoiAddressPair = PoiSelectPointPair()
                    poiSelectParam.endPoiAddressPair.rpcPoi = poiSelectParam.wayPointDataPairList[0].rpcPoi
                    poiSelectParam.endPoiAddressPair.rpcCity = poiSelectParam.wayPointDataPairList[0].rpcCity
                    poiSelectParam.endPoiAddressPair.addressType = 2
                }
                poiSelectParam.wayPointDataPairList = ArrayList()
            }
            // When both fields refer to one object, searchTargetAddress is replaced by
            // currentAddress.clone(), so the two fields stop sharing that reference.
            if (poiSelectParam.currentAddress === poiSelectParam.searchTargetAddress) {
                poiSelectParam.searchTargetAddress = poiSelectParam.currentAddress?.clone()
            }
            setToolbarVisibility(View.GONE)
            poiBaseApi = PoiBaseApiFactory.createPoiBaseApi(this)
            wayPointPresenter = WaypointPresenterImpl(poiSelectParam.isGlobalRequest, applicationContext, this@WayPointActivityV6)
            setContentView(R.layout.activity_way_point_v6)
            getContentLayout().setBackgroundColor(resources.getColor(R.color.poi_select_content_view_bg_color))
            initViews()
        }
        // The receivers are registered here even when the intent was null and no views were built;
        // onDestroy unregisters the same three.
        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(updateCompanyAddressReceiver, IntentFilter("sdk_address_update_company_address"))
        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(finishSugReceiver, IntentFilter("sdk_address_finish_sug_activity"))
        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(recLeftDragReceiver, IntentFilter("sdk_address_rec_left_drag_action"))
    }

    /**
     * Voice text is written into the focused header item and marked to start a search. A sweep
     * runs the SweepView effect in white.
     */
    private fun initProgressHelper() {
        progressHelper = VoiceAssistant(this, TAG)
        progressHelper?.setContainerView(bottomAddressListContainer)
        progressHelper?.setVoiceTextListener(object : VoiceAssistant.VoiceTextListener {
            override fun onVoiceText(text: String?) {
                if (text != null) {
                    headerView.setCurrentInputText(text, true)
                }
            }
        })
        progressHelper?.setVoiceSweepListener(object : VoiceAssistant.VoiceSweepListener {
            override fun onSweep() {
                SweepView.startSweep(applicationContext, intArrayOf(Color.WHITE))
            }
        })
    }

    /**
     * Request code 11180 replaces the whole param with the extra, puts its query into the focused
     * item and searches again. Code 11190 clears and refocuses the input. A missing extra reads as
     * 0 and only plays the slide-in animation, which runs in every case.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val requestCode = intent.getIntExtra("poi_confirm_to_sug_request_code_extra", 0)
        if (requestCode == 11180) {
            val serializableExtra = intent.getSerializableExtra("ExtraAddressParam")
            poiSelectParam = serializableExtra as PoiSelectParam<*, *>
            val etContent = poiSelectParam.query
            headerView.getCurrentFocusCityAddressItem().setAddressText(etContent, true)
            headerView.getCurrentFocusCityAddressItem().startSearch()
            headerView.getCurrentFocusCityAddressItem().focusAddressInput()
        }
        if (requestCode == 11190) {
            headerView.getCurrentFocusCityAddressItem().setAddressText("", true)
            headerView.getCurrentFocusCityAddressItem().focusAddressInput()
        }
        val animation = AnimationUtils.loadAnimation(applicationContext, R.anim.poi_one_address_right_in_no_alpha)
        window.decorView.findViewById<View>(android.R.id.content).startAnimation(animation)
    }

    /**
     * Adds the right-out exit transition; finish2 and the early exits in onCreate call
     * super.finish() and get none.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.poi_one_address_right_out)
    }

    /**
     * Keeps the voice helper in step with the activity lifecycle; the calls are skipped if it was
     * never created.
     */
    override fun onResume() {
        super.onResume()
        progressHelper?.onResume()
    }

    override fun onPause() {
        super.onPause()
        progressHelper?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Returns early when no param was read. hashCode() is the key passed to bindParam, so the
        // cache entry released here is this activity's.
        saveWayPointState()

        AddressViewCache.getInstance().release(hashCode())
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(updateCompanyAddressReceiver)
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(finishSugReceiver)
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(recLeftDragReceiver)
        progressHelper?.onDestroy()
    }

    /**
     * Reports the quit with the start poi, or with null when the start pair is empty, and with the
     * last returned end poi.
     */
    private fun saveWayPointState() {
        if (addressParam == null) {
            return
        }
        val rpcPoi = if (poiSelectParam.isStartPoiAddressPairNotEmpty) poiSelectParam.startPoiAddressPair.rpcPoi else null
        WayPointTracker.trackQuit(poiSelectParam, rpcPoi, lastRpcPoi)
    }

    /**
     * Null data and results other than RESULT_OK are ignored. Code 11135 carries the confirm
     * page's choice into the focused item with source type 0. Codes 11 and 10 convert the returned
     * address to a common poi named company or home. Any other code does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        if (Activity.RESULT_OK == resultCode) {
            if (11135 == requestCode) {
                // The map-selected poi becomes the search argument of setAddressToFocusItem, which
                // is the value its duplicate check looks at.
                val search = data.getSerializableExtra("poi_confirm_map_select_address") as RpcPoi?
                val address = data.getSerializableExtra("ExtraUniverseAddress") as RpcPoi?
                val operation = data.getStringExtra("ExtraOperation")
                setAddressToFocusItem(address, operation, search, 0)
            } else {
                val addressResult = data.getSerializableExtra("ExtraAddressResult") as AddressResult?
                if (11 == requestCode) {
                    val address = AddressConverter.toCommonPoi(addressResult?.address)
                    address.name = getString(R.string.poi_one_address_company)
                    setCompanyAddress(address)
                } else if (10 == requestCode) {
                    val address = AddressConverter.toCommonPoi(addressResult?.address)
                    address.name = getString(R.string.poi_one_address_home)
                    setHomeAddress(address)
                }
            }
        }
    }

    /**
     * Broadcast type 1 updates home and type 2 updates company; a missing type reads as -1 and is
     * ignored. Exceptions raised while reading the extras are printed and swallowed.
     */
    private val updateCompanyAddressReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("sdk_address_update_company_address" == intent.action) {
                try {
                    val address = intent.getSerializableExtra("address") as RpcCommonPoi?
                    val type = intent.getIntExtra("type", -1)
                    if (type == 1) {
                        setHomeAddress(address)
                    } else if (type == 2) {
                        setCompanyAddress(address)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Lets the voice helper react when the recommendation list is dragged; failures are only
     * logged.
     */
    private val recLeftDragReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("sdk_address_rec_left_drag_action" == intent.action) {
                try {
                    progressHelper?.onListDragged()
                } catch (e: Exception) {
                    PoiLog.info("PoiSelectActivity", "recLeftDragBroadcastReceiver e " + e.message)
                }
            }
        }
    }

    /**
     * Closes through finish2, so this path gets no custom exit transition.
     */
    private val finishSugReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null && "sdk_address_finish_sug_activity" == intent.action) {
                try {
                    finish2()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
    /**
     * Given to the bottom container in initViews; it handles rows picked from the list and keyword
     * entry into the confirm page.
     */
    private val addressSelectedListener = object : PoiSelectListener {

        // A poi whose extend_info flag enableEnterConfirmDropOffPage equals 1 opens the confirm
        // page, with the action chosen by source and query origin "n". Any other poi, including
        // one without extend_info, fills the focused item directly with operation "rec_poi" and
        // itself as the search value.
        override fun onPoiSelected(rpcPoi: RpcPoi?, addressSourceType: Boolean) {
            if (rpcPoi?.extend_info != null && rpcPoi.extend_info.enableEnterConfirmDropOffPage == 1) {
                enterPoiConfirmPageForPoi(rpcPoi, if (addressSourceType) "rec_map_choose_t" else "sug_map_choose_t", "n")
            } else {
                progressHelper?.hideVoiceView()
                setAddressToFocusItem(rpcPoi, "rec_poi", rpcPoi, if (addressSourceType) WayPointDataPair.REC_SOUREC_TYPE else WayPointDataPair.SUG_SOUREC_TYPE)
            }
        }

        // Opens the confirm page from a cloned param with query origin "o". The start city comes
        // from the start poi, which onCreate checked is non-null.
        override fun onKeywordChanged(entranceType: String) {
            val selectParam = poiSelectParam.clone()
            selectParam.searchTextCallback = null
            val item = headerView.getCurrentFocusCityAddressItem().dataPair
            val startCity = AddressConverter.toRpcCity(selectParam.startPoiAddressPair.rpcPoi.base_info)

            // a focused item that only holds a city outside the start city opens the confirm page in that city
            if (!(item.rpcPoi != null && item.rpcPoi.isBaseInforNotEmpty) && item.rpcCity != null && !AddressConverter.isSameCity(item.rpcCity, startCity)) {
                val endPair = PoiSelectPointPair().apply {
                    rpcPoi = RpcPoi().apply {
                        base_info = AddressConverter.toBaseInfo(item.rpcCity, this@WayPointActivityV6)
                    }
                    addressType = 1
                }
                selectParam.startPoiAddressPair = endPair
                selectParam.endPoiAddressPair = poiSelectParam.endPoiAddressPair
                enterPoiConfirmPage(selectParam, entranceType, "o")
                return
            }

            val item2 = headerView.getCurrentFocusCityAddressItem().dataPair
            // Otherwise the focused item becomes the end pair; an item of address type 2 that has
            // no poi falls back to the activity's existing end pair.
            selectParam.endPoiAddressPair = PoiSelectPointPair().apply {
                rpcPoi = item2.rpcPoi
                rpcCity = item2.rpcCity
                addressType = item2.addressType
            }
            if (selectParam.endPoiAddressPair.addressType == 2 && item2.rpcPoi == null) {
                selectParam.endPoiAddressPair = poiSelectParam.endPoiAddressPair
            }
            enterPoiConfirmPage(selectParam, entranceType, "o")
        }

    }


    private val poiSelectHeaderListener = object : WayPointViewListener {
        // Filters only when the fragment has been added, which first happens in showCityListView.
        override fun onQueryChanged(addressType: Int, query: String?) {
            selectedCityName = query
            WayPointTracker.trackQueryCity(poiSelectParam, query)
            if (cityFragment.isAdded) {
                cityFragment.filterView(addressType, query)
            }
        }

        // The voice view shows for an empty query and hides otherwise. A non-empty query also
        // hides the guide bubble and goes to the param's searchTextCallback. The container search
        // runs in every case, including a null query.
        override fun onPoiSelected(addressType: Int, param: PoiSelectParam<*, *>, query: String?) {
            if (TextUtils.isEmpty(query)) {
                progressHelper?.showVoiceView()
            } else {
                progressHelper?.hideVoiceView()
            }

            query?.let {
                if (query.isNotEmpty()) {
                    hideGuideTips()
                    param.searchTextCallback?.onSearchText(query, this@WayPointActivityV6, param.addressType)
                }
            }
            bottomAddressListContainer.startSearch(addressType, param, query)
        }

        // Despite its name, this opens the city list and hides the voice view.
        override fun onCancel() {
            showCityListView()
            progressHelper?.hideVoiceView()
        }

        // With every address filled, the page enters the complete state, the button gets its
        // complete style and the keyboard is hidden; otherwise focus moves to the next empty item.
        override fun onBack() {
            if (headerView.isAllAddressFilled()) {
                pageState = Constent.PAGE_STATE_COMPLETE
                updateCompleteButton(true)
                DensityUtil.hideKeyboard(this@WayPointActivityV6, headerView)
            } else {
                headerView.focusNextEmptyItem()
            }
        }

        override fun onFocusChanged(inputFocus: Boolean, view: EditText) {
        }

        // Hides the city list. The voice view shows when the focused address text is empty;
        // otherwise it is hidden only if the last showPoiList was not a search.
        override fun onClearInput() {
            hideCityListView()
            val currentFocusCityAddressItem = headerView.getCurrentFocusCityAddressItem()
            if (currentFocusCityAddressItem != null && currentFocusCityAddressItem.getSearchAddressEditTextErasable() != null && TextUtils.isEmpty(currentFocusCityAddressItem.getSearchAddressEditTextErasable().text)) {
                progressHelper?.showVoiceView()
            } else if (!allowSearchTip) {
                progressHelper?.hideVoiceView()
            }
        }

        override fun onSwitchCity() {
            hideGuideTips()
        }
    }

    /**
     * The container receives the activity, presenter, listener and param before initProgressHelper
     * attaches the voice helper to it. The header listener is set before headerView.initWithParam,
     * so any callback the header raises while it initialises is delivered.
     */
    private fun initViews() {
        buttonCancel = findViewById(R.id.way_point_cancel_button)
        // The back-out goes through finish2, then applies the alpha-out transition in place of
        // finish's slide.
        buttonCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                WayPointTracker.trackIndvBack(poiSelectParam)
                finish2()
                overridePendingTransition(0, R.anim.poi_one_address_alpha_out)
            }
        })

        // The back arrow uses the overridden finish and so slides out to the right.
        findViewById<View>(R.id.way_point_back_view).setOnClickListener {
            WayPointTracker.trackBack(poiSelectParam)
            finish()
        }

        completeButton = findViewById(R.id.way_point_complete_view)
        // In the complete state it returns the header's list and finishes; otherwise it only shows
        // a toast. The tracker records the attempt either way.
        completeButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if ((v as WayPointCompleteViewV6).isComplete) {
                    WayPointTracker.trackHalfwayFinish(headerView.getWayPointPairList())
                    returnResult(headerView.getWayPointPairList())
                    finish()
                } else {
                    WayPointTracker.trackHalfwayFinish(headerView.getWayPointPairList())
                    ToastHelper.showShortInfo(this@WayPointActivityV6, getString(R.string.way_point_toast_input_place))
                }
            }
        })

        headerView = findViewById(R.id.way_point_header_view_title)


        bottomAddressListContainer = findViewById(R.id.way_point_bottom_address_list_view)
        bottomAddressListContainer.setWayPointActivity(this)
        bottomAddressListContainer.setWayPointAddressPresenter(wayPointPresenter)
        bottomAddressListContainer.setAddressSelectedListener(addressSelectedListener)
        // The key is this activity's hashCode, the same value onDestroy releases from
        // AddressViewCache.
        bottomAddressListContainer.bindParam(hashCode(), poiSelectParam)
        initProgressHelper()
        headerView.setPoiSelectHeaderViewListener(poiSelectHeaderListener)

        cityLayout = findViewById(R.id.way_point_layout_city_list)

        this.cityFragment = CityFragment()
        cityFragment.setNeedDisplayCityTopTab(poiSelectParam.isNeedEnableClickCityTopTab)
        cityFragment.setProductId(poiSelectParam.productid)
        cityFragment.setFirstClassCity(poiSelectParam.showAllCity)
        cityFragment.setGatherHotCity(false)
        cityFragment.setShowCityIndexControlView(poiSelectParam.isShowCityIndexControlView)

        // Tracks the picked name against the last typed query, sets the city on the focused item
        // and moves it to address input. updateCompleteButton(false) shows the list again and, if
        // the button is visible, gives it the incomplete style.
        cityFragment.setCitySelectedListener(object : CityFragment.CitySelectedListener {
            override fun onCitySelected(city: RpcCity?) {
                WayPointTracker.trackListCity(poiSelectParam, city?.name ?: "", selectedCityName)
                city?.let {
                    headerView.getCurrentFocusCityAddressItem().setCity(it, true)
                }
                headerView.getCurrentFocusCityAddressItem().switchToAddressInput()
                updateCompleteButton(false)
            }
        })

        // The city fragment starts on the current address's city when one is given.
        val currentAddress = poiSelectParam.currentAddress
        if (currentAddress != null) {
            cityFragment.setCity(currentAddress.getCity())
        }
        headerView.initWithParam(poiSelectParam)
        // The tips layout starts hidden, and the guide bubble is added last because it is
        // positioned below the header view.
        setTipsLayoutViewShow(false)
        showWayPointGuideTips()
    }

    /**
     * Closes without this class's exit transition; the cancel button and the finish broadcast use
     * it.
     */
    private fun finish2() {
        super.finish()
    }

    /**
     * Only runs when the param enables the bubble. The bubble is added to the root view below the
     * header, and its close button hides it and records the close.
     */
    private fun showWayPointGuideTips() {
        if (!poiSelectParam.isShowWayPointNewGuidebubble) {
            return
        }

        addTipsView = WayPointAddTipsViewV6(this)
        addTipsView?.getCloseView()?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                WayPointTracker.trackHalfwayLeadPopupClose()
                hideGuideTips()
            }
        })
        // Assumes the bubble view already carries RelativeLayout.LayoutParams, because the BELOW
        // rule is added to them in place.
        val layoutParams = addTipsView?.layoutParams as RelativeLayout.LayoutParams
        layoutParams.addRule(RelativeLayout.BELOW, headerView.id)
        addTipsView?.layoutParams = layoutParams
        val rootView = findViewById<ViewGroup>(R.id.way_point_poi_select_view)
        rootView.addView(addTipsView)

        WayPointTracker.trackHalfwayLeadPopup()
    }

    /**
     * Only an attached bubble is hidden; it stays in the hierarchy as GONE, so later calls are
     * harmless.
     */
    private fun hideGuideTips() {
        if (addTipsView != null && addTipsView?.parent != null) {
            addTipsView?.visibility = View.GONE
        }
    }

    /**
     * Always shows the list first. With the button enabled and visible, the flag only picks its
     * style. With the button hidden or disabled, true returns the header's list and finishes, and
     * false does nothing further.
     */
    private fun updateCompleteButton(isClickComplete: Boolean) {
        bottomAddressListContainer.setVisible(true)
        if (poiSelectParam.isShowWayPointCompleteButton) {
            if (completeButton.isVisibleState()) {
                if (isClickComplete) {
                    completeButton.setCompleteStyle()
                } else {
                    completeButton.setIncompleteStyle()
                }
            } else {
                if (isClickComplete) {
                    returnResult(headerView.getWayPointPairList())
                    finish()
                }
            }
        } else {
            if (isClickComplete) {
                returnResult(headerView.getWayPointPairList())
                finish()
            }
        }
    }

    /**
     * A search value already present in the header is rejected with a toast, and the item is left
     * unchanged. Otherwise the item is filled and address type 2 marks the end as changed. If
     * every address is filled and there is a waypoint and the complete button is enabled, the page
     * waits for the button. In the other filled cases the result is returned at once, and an
     * unfilled header moves focus on.
     */
    private fun setAddressToFocusItem(address: RpcPoi?, operation: String?, search: RpcPoi?, addreddSourceType: Int) {
        val item = headerView.getCurrentFocusCityAddressItem()
        if (headerView.isDuplicateAddress(search)) {
            showToastError(getString(R.string.poi_one_address_way_point_duplicate_toast))
            progressHelper?.showVoiceView()
            return
        }

        item.setAddress(address, operation, search)
        item.setAddressSourceType(addreddSourceType)

        AddressLog.info(TAG, "setAddressToFocusItem ==" + if (search == null) "null" else search)
        if (item.addressType == 2) {
            AddressLog.info(TAG, "setAddressToFocusItem end changed")
            isChangedEnd = true
        }

        if (headerView.isAllAddressFilled()) {
            if (headerView.hasWayPoint()) {
                if (poiSelectParam.isShowWayPointCompleteButton) {
                    pageState = Constent.PAGE_STATE_COMPLETE
                    item.getSearchAddressEditTextErasable().clearFocus()
                    updateCompleteButton(true)
                    DensityUtil.hideKeyboard(this@WayPointActivityV6, headerView)
                    return
                }
            }
            returnResult(headerView.getWayPointPairList())
            finish()
        } else {
            headerView.focusNextEmptyItem()
        }
    }

    /**
     * Takes the first pair with address type 2 as the end for the quit tracking.
     * notifyManagerCallback runs before setResult. A local broadcast with the same result goes out
     * only when a manager callback exists and the address type is neither 3 nor 4.
     */
    fun returnResult(wayPointList: ArrayList<WayPointDataPair>) {
        var endRpcPoi: RpcPoi? = null
        run {
            for (wayPointDataPair in wayPointList) {
                val addressType = wayPointDataPair.addressType
                if (addressType == 2) {
                    endRpcPoi = wayPointDataPair.rpcPoi
                    return@run
                }
            }
        }
        lastRpcPoi = endRpcPoi

        val intent = Intent()
        val result = WayPointResult()
        result.isChangedEnd = isChangedEnd
        result.results = wayPointList
        notifyManagerCallback(wayPointList)
        val serializableExtra = result as Serializable
        intent.putExtra("ExtraWayPointResult", serializableExtra)
        setResult(Activity.RESULT_OK, intent)
        if (poiSelectParam.managerCallback != null && poiSelectParam.addressType != 3 && poiSelectParam.addressType != 4) {
            val sendBroadCastIntent = Intent()
            sendBroadCastIntent.action = "sdk_address_address_selected_action"
            sendBroadCastIntent.putExtra("ExtraWayPointResult", serializableExtra)
            LocalBroadcastManager.getInstance(this@WayPointActivityV6).sendBroadcast(sendBroadCastIntent)
            AddressLog.info(TAG, "setResultBack sendBroadcast")
        }
        AddressLog.info(TAG, "setResultBack to Car ==" + AddressConverter.toLogString(wayPointList))
    }

    /**
     * Does nothing without a manager callback or with an empty list. It works on a clone whose
     * search target is the start poi's base info. Only the last pair is examined: for [waypoint,
     * end of type 2 with base info], poi info is fetched for the end, and if the last pair is not
     * type 2 nothing is requested.
     */
    private fun notifyManagerCallback(wayPointList: ArrayList<WayPointDataPair>) {
        if (poiSelectParam.managerCallback == null || CollectionUtils.isEmpty(wayPointList)) {
            return
        }
        val startPair = poiSelectParam.startPoiAddressPair
        val dataPair = wayPointList[wayPointList.size - 1]
        val poiSelectParam = poiSelectParam.clone()
        if (startPair?.rpcPoi?.base_info != null) {
            poiSelectParam.searchTargetAddress = startPair.rpcPoi?.base_info
        }
        if (poiSelectParam.searchTargetAddress != null) {
            if (dataPair.rpcPoi != null && dataPair.rpcPoi.isBaseInforNotEmpty && dataPair.addressType == 2) {
                poiSelectParam.addressType = dataPair.addressType
                requestPoiInfo(poiSelectParam, dataPair.rpcPoi)
            }
        }
    }

    /**
     * The third argument of fetchPoiInfo is passed as null.
     */
    private fun requestPoiInfo(poiSelectParam: PoiSelectParam<*, *>, rpcPoi: RpcPoi) {
        poiBaseApi.fetchPoiInfo(poiSelectParam, rpcPoi, null)
    }

    override fun showErrorCommonAddress() {
        bottomAddressListContainer.showContentList()
    }

    override fun prepareForRequest() {
        resetSearchState()
    }

    override fun onRequestFinished(success: Boolean, type: Int) {
        // Lets the container update its wrong-report footer with the request outcome and type.
        bottomAddressListContainer.updateWrongReportFooter(success, type)
    }

    override fun refreshCommonAddressView() {
        // The common address view is visible only when the param's control type equals
        // SHOW_COMMON_ADDRESS_VIEW.
        setCommonAddressVisible(poiSelectParam.commonAddressControlType == CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW)
    }

    override fun onCommonAddressShown() {
    }

    override fun setCommonPoiList(list: ArrayList<RpcPoi>?) {
    }

    override fun setDataProviderLogo(logoUrl: String?) {
    }

    override fun setSugState(state: Int) {
    }

    override fun showMapEntrance(show: Boolean) {
        bottomAddressListContainer.updateMapChooseFooter(show)
    }

    /**
     * The same search-record view serves as this switch, shown and checked as requested.
     */
    override fun showAddressSwitch(show: Boolean, checked: Boolean) {
        bottomAddressListContainer.setSearchRecordView(show)
        bottomAddressListContainer.setSearchRecordChecked(checked)
    }

    override fun setAddressSwitchChecked(checked: Boolean) {
        bottomAddressListContainer.setSearchRecordChecked(checked)
    }

    /**
     * Reads the checked state back from the container, so the container is the only holder of this
     * value.
     */
    override fun isAddressSwitchChecked(): Boolean = bottomAddressListContainer.isSearchRecordChecked()

    companion object {
        private const val TAG = "WayPointActivityV6"
    }

    /**
     * Also resets the page state to the address list before showing the content.
     */
    override fun showContentView() {
        pageState = Constent.PAGE_STATE_ADDRESS_LIST
        bottomAddressListContainer.showContentList()
    }

    /**
     * Neither argument is passed on; the container shows its own default error view.
     */
    fun showErrorView(flag: Boolean, entranceType: Int) {
        bottomAddressListContainer.showErrorView()

    }

    override fun loadContentView(bundle: Bundle) {

    }


}

/*
 * Drives an address search screen: typed text goes through a main-looper handler with a delay,
 * then becomes either a recommendation request (empty input) or a suggestion request (non-empty
 * input). Responses are split into visible, folded and overflow lists that the page observes
 * through the MutableLiveData fields. Filter choices rewrite addressParam.searchFilter and re-run
 * the suggestion request, and a snapshot check drops any answer whose query, address type or
 * way-point index no longer matches. When addressParam.searchMode is above zero, picks fill a
 * start, a list of way points and an end instead, and neighbouring points are checked before a
 * pick is stored and before the route is handed out. Picks, routes and voice-assistant actions
 * leave through addressParam.resultCallback as SearchResult objects, after which backLiveData may
 * close the page.
 */
package com.didi.address.search.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.AbsListView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import com.didi.address.AddressSearchLauncher
import com.didi.address.AddressViewModel
import com.didi.address.NavigationHelper
import com.didi.address.R
import com.didi.address.fastframe.CollectionUtils
import com.didi.address.search.SearchAddressApiFactory
import com.didi.address.search.WayPointChecker
import com.didi.address.search.callback.CallbackRegistry
import com.didi.address.search.query.SearchQuery
import com.didi.address.search.result.SearchResultListener
import com.didi.address.search.result.SearchResultRegistry
import com.didi.address.search.service.SearchAddressApiImpl
import com.didi.address.util.AddressParamHelper
import com.didi.address.util.AddressTracker
import com.didi.address.util.NetworkHelper
import com.didi.address.util.PoiConverter
import com.didi.address.util.PoiSelectHelper
import com.didi.map.sdk.assistant.action.ActionBeanParser
import com.didi.map.sdk.assistant.action.bean.EndPoiData
import com.didi.map.sdk.assistant.action.bean.SugFuncStart
import com.didi.map.sdk.assistant.nav.ActionExecResult
import com.didi.map.sdk.assistant.nav.ActionExecutor
import com.didi.map.sdk.assistant.net.action.ActionResult
import com.didi.map.sdk.assistant.orange.Latlng
import com.didi.map.sdk.assistant.orange.LocationProvider
import com.didi.nav.driving.common.filter.listener.OnFilterSelectedListener
import com.didi.nav.driving.sdk.base.utils.PermissionUtil
import com.didi.sdk.util.ToastHelper
import com.didichuxing.apollo.sdk.ApolloExperiment
import com.didichuxing.apollo.sdk.ApolloParams
import com.didichuxing.apollo.sdk.ApolloSdk
import com.sdk.poibase.AddressLog
import com.sdk.poibase.AddressParam
import com.sdk.poibase.PoiLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.ResponseCallback
import com.sdk.poibase.homecompany.HomeCompanyCallback
import com.sdk.poibase.homecompany.HomeCompanyManager
import com.sdk.poibase.homecompany.HomeCompanyResponse
import com.sdk.poibase.model.HttpResultBase
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.recsug.ActionInfo
import com.sdk.poibase.model.recsug.RpcRecSug
import com.sdk.poibase.model.recsug.TopQueryInfo
import com.sdk.poibase.model.search.FilterItemInfo
import com.sdk.poibase.model.search.QueryActionParam
import com.sdk.poibase.model.search.RpcPoiWithParent
import com.sdk.poibase.model.search.SearchResult
import com.sdk.poibase.model.search.WayPointInfo
import java.io.IOException

/**
 * 地址搜索页 ViewModel
 */
class SearchAddressViewModel(application: Application) : AddressViewModel(application) {

    var firstShow = true
    var lastRequestTime: Long = 0//请求发起时间
    var recMode = true
    /**
     * Chooses which slot onRecItemClickSaveWayPoint, fillWayPointName and checkWayPointConflict
     * work on; any other value stores no point.
     */
    var selectType = 0 // 1 起点  2 终点  5 途经点
    /**
     * Counted from 1 by the code that uses it: slot n lives at wayPointList[n - 1], as in
     * onRecItemClickSaveWayPoint and fillWayPointName. It is also part of the snapshot that
     * searchSuggest uses to drop old responses.
     */
    var wayPointIndex: Int = 0 //途经点数组下标
    /**
     * recRequestSize is the recCount put back after a load-more. recPageSize is how many
     * recommended items are shown at once and the recCount used to fetch more. loadApolloConfig
     * may replace both.
     */
    var recRequestSize: Int = REC_REQUEST_SIZE
    var recPageSize: Int = REC_PAGE_SIZE

    /**
     * Runs after the two size fields above are set, because Kotlin runs property initialisers and
     * init blocks in declaration order. Placed above them, the defaults would overwrite the
     * experiment values.
     */
    init {
        loadApolloConfig()
    }

    /**
     * Paging cursor: the recId of the last shown recommended item. It is sent as param.recId on
     * the next recommendation request, and clearRecList resets it to null.
     */
    var recId: String? = null
    /**
     * loadingMore and refreshing decide where a recommendation response goes: into
     * overflowPoiList, into recSugLiveData, or, with both false, into pageEvents. The response and
     * failure handlers clear each one.
     */
    var loadingMore = false //加载更多
    var refreshing = false //下拉刷新
    /**
     * recPoiList holds the recommendations on screen. resultPoiList holds the suggestion results
     * above the fold, and foldPoiList the rest, which showCachedRec appends.
     */
    var recPoiList: ArrayList<RpcPoi>? = ArrayList()
    var resultPoiList: ArrayList<RpcPoi>? = ArrayList()
    var foldPoiList: ArrayList<RpcPoi> = ArrayList()
    /**
     * Query of the last stored suggestion filters. searchSuggest compares against it to decide
     * whether old filters still apply.
     */
    var lastSearchQuery: String? = ""
    var brandFilter: FilterItemInfo? = null //品牌
    var barList: ArrayList<FilterItemInfo>? = null //筛选
    /**
     * Recommended items beyond recPageSize, kept to refill the list after deletions. mergeRecList
     * may set it to null, hence the safe calls.
     */
    var overflowPoiList: ArrayList<RpcPoi>? = ArrayList()
    /**
     * Workflow id from the last recommendation response, passed to every recommendation tracking
     * call.
     */
    var requestType = 0
    /**
     * search_id of the last recommendation response, reported with taps on recommended rows.
     */
    var searchId: String = ""
    /**
     * topQueryInfo and cachedTopQueryInfo take the response's topTabList and subTabList, and
     * topListInfo takes its topListRec. An offline load that is not a refresh resets all of them.
     */
    var topQueryInfo: TopQueryInfo? = null
    var cachedTopQueryInfo: TopQueryInfo? = null
    var topListInfo: QueryActionParam? = null
    /**
     * Action behind the shaded hint text. It comes from the first shadedTextList entry of a
     * recommendation response, or from the actionType and actionResult of any suggestion response
     * that passes the snapshot check. onSearchAction reads it.
     */
    var actionInfo: ActionInfo? = null
    /**
     * Updated on every onQueryChanged call, whether a message was sent at once or not, so steady
     * typing keeps pushing the search back.
     */
    private var lastSearchTime: Long = 0 // 最近一次请求的搜索Key词的时间戳
    /**
     * Both flags are copied into every SearchResult this class builds; no method here sets them.
     */
    var changedEnd = false //终点位置是否改变过
    var changedStart = false //起点位置是否改变过
    var startWayPoint: RpcPoiWithParent? = null//起点
    /**
     * In route order between start and end. swapEnds replaces the list object with a reversed one
     * rather than reversing it in place.
     */
    var wayPointList: ArrayList<RpcPoiWithParent> = ArrayList()
    var endWayPoint: RpcPoiWithParent? = null//终点
    /**
     * Both start as empty RpcPoi objects. They are replaced by a recommendation response's
     * home_poi and company_poi, or by a successful saveHomeCompany, and reportTopQuery reads their
     * base_info.
     */
    var homePoi: RpcPoi = RpcPoi()
    var companyPoi: RpcPoi = RpcPoi()
    /**
     * Key under which onSelectPoi registers searchResultCallback; saveHomeCompany uses it to close
     * the callback.
     */
    var openAddressKey: String = ""
    var fragmentHelper: NavigationHelper? = null
    /**
     * Set by the location provider's onPageJump. The next onResumeSearch consumes it and keeps the
     * current list instead of searching again.
     */
    var skipNextSearch = false
    var subEntry: String? = null // 二级参数
    var firstVisibleItem = 0

    /**
     * Any non-idle scroll state posts false on scrollingLiveData, while executeAction posts true.
     * The last first-visible row is kept in firstVisibleItem.
     */
    var scrollListener: AbsListView.OnScrollListener? = object : AbsListView.OnScrollListener {
        override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
            if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                //滚动事件
                scrollingLiveData.value = false
            }
        }

        override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
            this@SearchAddressViewModel.firstVisibleItem = firstVisibleItem
        }
    }
        /**
         * Only this class can replace the listener; releaseResources sets it to null.
         */
        private set

    /**
     * Created on first use. releaseResources closes it, and creates it first if nothing used it
     * before.
     */
    val navUtils: PermissionUtil by lazy { PermissionUtil() }

    /**
     * The handler sits on the main looper, so onSearchTextChanged, and the LiveData value writes
     * it causes, run on the main thread. Only MSG_SEARCH messages are acted on. A null obj
     * searches with an empty string, which loads recommendations.
     */
    val searchHandler: SearchHandler by lazy {
        object : SearchHandler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what == MSG_SEARCH) {
                    onSearchTextChanged(if (msg.obj != null) msg.obj as String else "")
                }
            }
        }
    }

    /**
     * Live parameters shared by the requests and results. Several flows change it in place (query,
     * searchFilter, isNeedLoading, recCount), while filterListener and onSelectPoi work on
     * AddressParamHelper copies.
     */
    var addressParam: AddressParam<*, *> = AddressParam<Any?, Any?>()
    /**
     * Coordinates kept by saveCurrentLocation. ensureCurrentAddress builds a fallback
     * currentAddress from them before each request.
     */
    var lat: Double = 0.0//纬度
    var lng: Double = 0.0//经度

    /**
     * Every write to these uses value, which LiveData accepts only on the main thread, so any code
     * writing them must run there.
     */
    val listChangedLiveData = MutableLiveData<Boolean>()
    val recSugLiveData = MutableLiveData<RpcRecSug>()
    val backLiveData = MutableLiveData<Boolean>()
    val finishLiveData = MutableLiveData<Boolean>()
    val actionLiveData = MutableLiveData<Boolean>()
    val poiInfoLiveData = MutableLiveData<RpcPoiBaseInfo>()
    val emptyHintLiveData = MutableLiveData<Int>()
    val editSearchLiveData = MutableLiveData<Boolean>()
    val scrollingLiveData = MutableLiveData<Boolean>()
    val cacheChangedLiveData = MutableLiveData<Boolean>()
    val voiceQueryLiveData = MutableLiveData<String>()
    val dismissLiveData = MutableLiveData<Boolean>()
    val topListLiveData = MutableLiveData<String>()
    val refreshLiveData = MutableLiveData<Boolean>()

    /**
     * Built on the first request from addressParam.isGlobalRequest as it is at that moment.
     * Assigning a new addressParam later does not rebuild it, so addressParam must be set before
     * any request.
     */
    private val searchRepository: SearchAddressApiImpl by lazy {
        SearchAddressApiFactory.getInstance().create(getApplication<Application>(), addressParam.isGlobalRequest)
    }

    // 点击筛选结果后直接搜索
    val filterListener: OnFilterSelectedListener = object : OnFilterSelectedListener {
        // Searches with AddressParamHelper.copy(addressParam) rather than addressParam itself. The
        // single selected extend becomes the whole value list for paramName on that copy.
        override fun onSingleSelected(paramName: String, itemData: FilterItemInfo) {
            val copy = AddressParamHelper.copy(addressParam)
            val values = arrayListOf<String>()
            values.add(itemData.extend)
            if (copy.searchFilter == null) {
                copy.searchFilter = HashMap()
            }
            copy.searchFilter[paramName] = values
            searchWithParam(copy)
        }

        override fun onMultiSelected(
            paramName: String,
            dataList: ArrayList<FilterItemInfo>,
            reqExtend: String?
        ) {
            // Collects the extend of each selected item in list order and skips null items. If
            // none is selected, an empty list still replaces the earlier values.
            val copy = AddressParamHelper.copy(addressParam)
            val values = arrayListOf<String>()
            for (info in dataList) {
                if (info?.selected == true) {
                    values.add(info.extend)
                }
            }
            if (copy.searchFilter == null) {
                copy.searchFilter = HashMap()
            }
            copy.searchFilter[paramName] = values
            searchWithParam(copy)
        }
    }

    /**
     * Unlike filterListener, this writes straight into addressParam.searchFilter and searches with
     * the live query, so the choice stays in later requests.
     */
    val secondaryFilterListener: OnFilterSelectedListener = object : OnFilterSelectedListener {

        override fun onSingleSelected(paramName: String, itemData: FilterItemInfo) {
            // 单选过滤规则
            val values = arrayListOf<String>()
            values.add(itemData.extend)
            // ensureSearchFilter may first rebuild the map from barList and brandFilter. The put
            // below runs after that, so this selection wins for paramName.
            ensureSearchFilter()
            addressParam.searchFilter[paramName] = values
            searchSuggest(addressParam, addressParam.query)
        }

        override fun onMultiSelected(
            paramName: String,
            dataList: ArrayList<FilterItemInfo>,
            reqExtend: String?
        ) {
            // 多选过滤规则
            if (applyFilterState(dataList, paramName)) {
                // An empty or null dataList leaves the filter untouched and sends no request.
                return
            }
            searchSuggest(addressParam, addressParam.query)
        }
    }

    private val searchResultCallback = object : SearchResultListener {
        override fun onSearchResult(result: SearchResult?) {
            val currentPoi = result?.address?.currentPoi
            // Nothing is saved unless both the result and its current POI exist.
            if (result == null || currentPoi == null) {
                return
            }
            PoiLog.log(TAG, "home or company ISearchCallback SearchResult:$result")
            // requestCode 3002 is read as home (type 3) and any other code as company (type 4),
            // matching the branches in saveHomeCompany.
            val type = if (3002 == result.requestCode) 3 else 4
            saveHomeCompany(result.address.currentPoi, type)
        }

        override fun onReset() {
        }

        override fun onClear() {
        }
    }

    /**
     * A null manager keeps the previous helper.
     */
    fun initFragmentHelper(manager: FragmentManager?) {
        if (manager != null) {
            fragmentHelper = NavigationHelper(manager)
        }
    }

    /**
     * 输入变化后延迟发起查询
     */
    fun onQueryChanged(query: String?) {
        // The query goes into addressParam at once, so the snapshot check in searchSuggest sees
        // the newest text even before the delayed message fires.
        addressParam.query = query
        // Cancels a pending search so only the latest input runs.
        searchHandler.removeMessages(MSG_SEARCH)
        val msg = Message.obtain()
        msg.obj = query
        msg.what = MSG_SEARCH
        val curTimeMills: Long = System.currentTimeMillis()
        val interval = curTimeMills - lastSearchTime
        val delayTime: Long = SEARCH_DELAY.toLong()
        // If more than SEARCH_DELAY (599 ms) has passed since the previous call, the search is
        // sent at once; otherwise it waits 599 ms. For example, take calls at 0, 200 and 400 ms
        // after a quiet period. The first is sent at once. The second is queued for 799 ms. The
        // third removes that message and is queued for 999 ms.
        if (interval > delayTime) {
            searchHandler.sendMessage(msg)
        } else {
            searchHandler.sendMessageDelayed(msg, delayTime)
        }
        lastSearchTime = curTimeMills
    }

    fun onSearchTextChanged(query: String?) {
        // Trims characters up to and including the space, control characters among them, so
        // whitespace-only input counts as empty.
        val selectKeyword = query?.trim { it <= ' ' }
        val param = addressParam
        // departure_time is filled once, in epoch seconds, and kept for later requests.
        if (TextUtils.isEmpty(param.departure_time)) {
            param.departure_time = (System.currentTimeMillis() / 1000).toString()
        }
        // Empty input returns to recommendations. City limits are dropped, the visible list and
        // last query are cleared, and the page id switches to recommend.
        if (TextUtils.isEmpty(selectKeyword)) {
            param.cityLimit = false
            param.city_id = 0
            clearRecList()
            clearSearchText()
            param.currentPageId = "recommend"
            loadRecommend(param)
        } else {
            param.currentPageId = "textsearch"
            searchSuggest(param, selectKeyword)
        }
    }

    /**
     * 加载推荐内容
     */
    fun loadRecommend(param: AddressParam<*, *>) {
        // Entering recommendation mode discards the brand, bar and searchFilter state left by
        // earlier suggestions.
        recMode = true
        clearFilterState()
        if (!NetworkHelper.isNetworkAvailable(getApplication<Application>())) {
            // When offline during a pull-to-refresh, only a toast is shown and the current list
            // stays. Otherwise the ids and top tab data are reset and the network error is posted.
            if (refreshing) {
                refreshing = false
                showToast(R.string.address_search_error_net)
            } else {
                searchId = ""
                requestType = 0
                cachedTopQueryInfo = null
                topQueryInfo = null
                topListInfo = null
                errorCodes.value = R.string.address_search_error_net
            }
            AddressTracker.trackRecommend(
                    param, 0, "-1", "networkerror", "", 0, "", 0, 0, 0, 0, requestType
            )
            return
        }
        // recId is the cursor kept by mergeRecList or deleteCallback. It is null after
        // clearRecList, which asks for the first page.
        param.recId = recId
        param.wifiInfor = PoiSelectHelper.getWifiInfo()
        // lastRequestTime is the start point for the timeCost strings in tracking and click
        // reports.
        lastRequestTime = System.currentTimeMillis()
        if (!loadingMore && !refreshing) {
            loading.value = false
        }
        // Makes sure the request carries a currentAddress, falling back to the saved lat and lng.
        ensureCurrentAddress()
        PoiLog.log(TAG, "getRecommendPoiList param =${param.toString()}")
        searchRepository.fetchRecSug(param, object : ResponseCallback<RpcRecSug> {
            override fun onSuccess(repeseData: RpcRecSug?) {
                PoiLog.log(TAG, "getRecommendPoiList reposeData =${repeseData?.toString()}")
                // Only errno 0 counts as success. Any other value, or a null body, falls through
                // to the no-result handling below.
                if (repeseData != null && repeseData.errno == 0) {
                    repeseData.home_poi?.let {
                        homePoi = it
                    }
                    repeseData.company_poi?.let {
                        companyPoi = it
                    }
                    // These fields are overwritten on every successful response, even when
                    // rec_list is empty.
                    searchId = repeseData.search_id
                    requestType = repeseData.workflowId
                    topQueryInfo = repeseData.topTabList
                    cachedTopQueryInfo = repeseData.subTabList
                    topListInfo = repeseData.topListRec
                    val shadedTextList = repeseData.shadedTextList
                    // Only the first shaded text entry becomes actionInfo. An empty or missing
                    // list keeps the previous one.
                    if (!shadedTextList.isNullOrEmpty()) {
                        actionInfo = shadedTextList[0]
                    }
                    // 请求耗时
                    val timeCost = (System.currentTimeMillis() - lastRequestTime).toString()
                    val recList = repeseData.rec_list
                    if (CollectionUtils.isEmpty(recList)) {
                        // An empty page during load-more ends paging: recCount goes back to
                        // recRequestSize, the overflow is emptied, and the list is redrawn as it
                        // is.
                        if (loadingMore) {
                            loadingMore = false
                            addressParam.recCount = recRequestSize
                            overflowPoiList?.clear()
                            listChangedLiveData.value = true
                        } else {
                            refreshing = false
                            errorCodes.value = R.string.address_search_no_history_text
                        }
                    } else {
                        // Stamps search_id on every item and its sub POIs before they are stored,
                        // so later taps carry the id.
                        for (element in recList) {
                            saveRecentPoiInfo(element, repeseData.search_id)
                            element?.sub_poi_list?.forEach {
                                saveRecentPoiInfo(it, repeseData.search_id)
                            }
                        }
                        // mergeRecList decides the split before the response is routed. During
                        // load-more the items become the overflow buffer, not visible rows.
                        mergeRecList(repeseData.rec_list)
                        // During load-more nothing is posted; the fetched items wait in
                        // overflowPoiList until deleteCallback pulls them in. A refresh result
                        // goes to recSugLiveData, and a first load goes to pageEvents.
                        if (loadingMore) {
                            loadingMore = false
                        } else if (refreshing) {
                            refreshing = false
                            recSugLiveData.value = repeseData
                        } else {
                            pageEvents.value = repeseData
                        }
                    }
                    // Tracking runs for both empty and non-empty lists before the return.
                    trackRecResult(topQueryInfo, recList, param, timeCost, repeseData.search_id)
                    return
                }
                // A failure or a non-zero errno both undo a pending load-more, so recCount returns
                // to recRequestSize.
                resetLoadingMore()
                if (refreshing) {
                    refreshing = false
                    showToast(R.string.address_loading_failure_text)
                } else {
                    errorCodes.value = R.string.address_rec_no_result_text
                }
                // No result is tracked as nologin when managerCallback does not report a login,
                // and as noinfo otherwise.
                val errType = if (isLoggedIn(param)) "noinfo" else "nologin"
                var sugSearchId: String? = ""
                if (repeseData != null) {
                    requestType = repeseData.workflowId
                    sugSearchId = repeseData.search_id
                }
                // 无搜索结果埋点
                AddressTracker.trackRecommend(
                        param, 0, "-1", errType, sugSearchId, 0, "", 0, 0, 0, 0, requestType
                )
            }

            override fun onFailure(e: IOException?) {
                PoiLog.log(TAG, "getRecommendPoiList failure IOException=${e?.toString()}")
                resetLoadingMore()
                // As on the offline path, a failed refresh only toasts and keeps the list. Other
                // failures post an error chosen by whether NetworkHelper classes the exception as
                // a network error.
                if (refreshing) {
                    refreshing = false
                    showToast(R.string.address_loading_failure_text)
                    val errType = if (NetworkHelper.isNetworkError(e)) "networkerror" else "other"
                    AddressTracker.trackRecommend(
                            param, 0, "-1", errType, "", 0, "", 0, 0, 0, 0, requestType
                    )
                } else if (NetworkHelper.isNetworkError(e)) {
                    errorCodes.value = R.string.address_search_error_net
                    AddressTracker.trackRecommend(
                            param, 0, "-1", "networkerror", "", 0, "", 0, 0, 0, 0, requestType
                    )
                } else {
                    errorCodes.value = R.string.address_rec_no_result_text
                    AddressTracker.trackRecommend(
                            param, 0, "-1", "other", "", 0, "", 0, 0, 0, 0, requestType
                    )
                }
            }
        })
    }

    /**
     * Called when entering recommendations and when a new query differs from lastSearchQuery.
     * barList and searchFilter are emptied in place, not replaced.
     */
    private fun clearFilterState() {
        brandFilter = null
        barList?.clear()
        addressParam.searchFilter?.clear()
    }

    /**
     * 推荐结果埋点
     */
    private fun trackRecResult(
        info: TopQueryInfo?,
        recList: ArrayList<RpcPoi>?,
        param: AddressParam<*, *>,
        timeCost: String,
        sugSearchId: String?
    ) {
        // Builds the top tab text for tracking. With a query list, display names are joined by @#,
        // so A, B, C gives A@#B@#C, and poi_collect and my_pos entries raise the collection and
        // position flags. Without one, the location and favourites strings are appended according
        // to addressParam's show flags.
        val buffer = StringBuffer()
        var specialCount = 0
        var myPosition = 0
        var collection = 0
        if (info?.queryList.isNullOrEmpty()) {
            if (addressParam.isShowLocation) {
                buffer.append(getApplication<Application>().resources.getString(R.string.address_my_position))
                myPosition = 1
            }
            if (addressParam.isShowCollection) {
                buffer.append(getApplication<Application>().resources.getString(R.string.address_favorites))
                collection = 1
            }
        } else {
            val queryList = info?.queryList
            if (queryList != null) {
                val lastIndex = queryList.size - 1
                queryList.forEachIndexed { index, item ->
                    buffer.append(item.displayName)
                    if (lastIndex != index) {
                        buffer.append("@#")
                    }
                    if (item.type == "poi_collect") {
                        collection = 1
                    } else if (item.type == "my_pos") {
                        myPosition = 1
                    }
                }
            }
        }
        val hasTopQuery = if (info?.queryList.isNullOrEmpty()) 0 else 1
        if (CollectionUtils.isEmpty(recList)) {
            AddressTracker.trackRecommend(
                    param, 0, timeCost, "noinfo", sugSearchId, hasTopQuery, buffer.toString(),
                    collection, myPosition, 0, 0, requestType
            )
        } else {
            // highlightFlag becomes 1 if any item has showType 1 or 2, and specialCount counts
            // items with showType 3. For showTypes 1, 3, 3 and 0 the report gets highlightFlag 1
            // and specialCount 2.
            var highlightFlag = 0
            recList?.forEach { poi ->
                poi?.base_info?.let {
                    if (it.showType != 1 && it.showType != 2) {
                        if (it.showType == 3) {
                            specialCount++
                        }
                    } else {
                        highlightFlag = 1
                    }
                }
            }
            // The non-null assertion holds because the empty check above already excluded null.
            AddressTracker.trackRecommend(
                    param, recList!!.size, timeCost, "", sugSearchId, hasTopQuery, buffer.toString(),
                    collection, myPosition, highlightFlag, specialCount, requestType
            )
        }
    }

    /**
     * Sends a suggestion request for query. isChooseCity sets mansearch, isRecord is passed on to
     * openSearchResult, and isRefresh lets a null response show the folded items again. param is
     * usually addressParam, but filterListener passes a copy.
     */
    fun searchSuggest(
            param: AddressParam<*, *>,
            query: String?,
            isChooseCity: Boolean = false,
            isRecord: Boolean = false,
            isRefresh: Boolean = false
    ) {
        // recMode false marks later picks and tracking as coming from suggestions.
        recMode = false
        if (!NetworkHelper.isNetworkAvailable(getApplication<Application>())) {
            AddressTracker.trackSuggest(param, 0, "-1", "networkerror", param.query, "", false, 0, "")
            errorCodes.value = R.string.address_search_error_net
            clearNeedLoading()
            return
        }
        // isNeedLoading marks an explicit search made through searchWithParam. Otherwise filters
        // are kept only while the query equals lastSearchQuery. isNeedToolBar ends as 1 for an
        // explicit search or a changed query, and 0 for a repeat of the same query. applySugFilter
        // refreshes barList only when it is 1.
        var noError = false
        if (!param.isNeedLoading) {
            if (query != lastSearchQuery) {//上一次搜索关键字和这次不同,清除相关筛选项
                clearFilterState()
                noError = true
            }
        } else {
            noError = true
        }
        param.isNeedToolBar = if (noError) 1 else 0
        // Brand filter values are applied for explicit searches, and on any page that is not a
        // search result page.
        if (param.isNeedLoading || !isSearchResultPage()) {
            applyBrandFilter()
        }
        param.query = query
        param.mansearch = if (isChooseCity) "1" else "0"
        lastRequestTime = System.currentTimeMillis()
        // Snapshot of query, address type and wayPointIndex. The response is dropped unless param
        // still matches it, so a slow answer to an older keystroke cannot replace newer results. A
        // dropped response still clears isNeedLoading.
        val queryRecord = SearchQuery(param.query, param.addressType, wayPointIndex)
        loading.value = true
        ensureCurrentAddress()
        PoiLog.log(TAG, "getSuggestPoiList param =${param.toString()}")
        searchRepository.fetchSugList(param, object : ResponseCallback<RpcRecSug> {
            override fun onSuccess(repeseData: RpcRecSug?) {
                PoiLog.log(TAG, "getSuggestPoiList reposeData =${repeseData?.toString()}")
                if (!queryRecord.matches(param.query, param.addressType, wayPointIndex)) {
                    clearNeedLoading()
                    return
                }
                // Every response that passes the check replaces actionInfo, with actionType 0 when
                // the body is null.
                val info = ActionInfo()
                info.actionType = repeseData?.actionType ?: 0
                info.actionResult = repeseData?.actionResult
                actionInfo = info
                // When handleSugActionType has moved to another page or query, nothing is listed.
                if (handleSugActionType(repeseData, isRecord, param, isRefresh, query)) {
                    clearNeedLoading()
                    return
                }
                clearNeedLoading()

                // Results count when either result or queryResult is non-empty.
                if (repeseData != null && (!CollectionUtils.isEmpty(repeseData.result)
                                || !CollectionUtils.isEmpty(repeseData.queryResult))) {
                    // The lists are split and the filters stored before pageEvents is posted.
                    splitFoldResult(repeseData)
                    applySugFilter(repeseData, query)
                    pageEvents.value = repeseData
                    AddressTracker.trackSearchId(param, repeseData.search_id)
                    // subPoiCount counts results that have sub POIs, not the sub POIs themselves:
                    // two results with three sub POIs each give 2.
                    var subPoiCount = 0
                    for (element in repeseData.result) {
                        saveRecentPoiInfo(element, repeseData.search_id)
                        if (!element.sub_poi_list.isNullOrEmpty()) {
                            subPoiCount++
                            element?.sub_poi_list?.forEach {
                                saveRecentPoiInfo(it, repeseData.search_id)
                            }
                        }
                    }
                    reportSugResult(repeseData, param, subPoiCount)
                } else {
                    // Filter data from an empty response is still stored, so the brand and bar
                    // lists follow the current query.
                    applySugFilter(repeseData, query)
                    // Clears both result lists and posts dismissLiveData.
                    clearRecLists(true)
                    errorCodes.value = R.string.address_sug_no_result_text
                    // 无搜索结果埋点
                    val errType = if (isLoggedIn(param)) "noinfo" else "nologin"
                    AddressTracker.trackSuggest(param, 0, "-1", errType, param.query,
                            if (repeseData != null) repeseData.search_id else "", false, 0, "")
                }
            }

            override fun onFailure(e: IOException?) {
                PoiLog.log(TAG, "getSuggestPoiList failure IOException=${e?.toString()}")
                if (NetworkHelper.isNetworkError(e)) {
                    errorCodes.value = R.string.address_search_error_net
                    AddressTracker.trackSuggest(param, 0, "-1", "networkerror", param.query, "", false, 0, "")
                } else {
                    errorCodes.value = R.string.address_sug_no_result_text
                    AddressTracker.trackSuggest(param, 0, "-1", "other", param.query, "", false, 0, "")
                }
                // Errors also clear the explicit-search marker and empty the result lists.
                clearNeedLoading()
                clearRecLists(true)
            }
        })
    }

    /**
     * 清除标志位
     */
    private fun clearNeedLoading() {
        // Clears the explicit-search marker that searchWithParam sets.
        addressParam.isNeedLoading = false
    }

    /**
     * Undoes a pending load-more by putting recCount back to recRequestSize.
     */
    private fun resetLoadingMore() {
        if (loadingMore) {
            loadingMore = false
            addressParam.recCount = recRequestSize
        }
    }

    /**
     * 按服务端下发的 actionType 处理 sug 结果, 已处理返回 true
     */
    private fun handleSugActionType(searchResult: RpcRecSug?, isRecord: Boolean,
                                    param: AddressParam<*, *>, isRefresh: Boolean, query: String?): Boolean {
        // Actions apply only to explicit searches; typed-ahead suggestions are always listed.
        // actionType 1 also lists normally, 2 opens the result page, and 3 opens the top list
        // named by actionResult; the response is consumed even when actionResult is null. Any
        // other value, 0 included, is passed to handleQuery.
        if (searchResult != null) {
            if (!param.isNeedLoading) {
                return false
            }
            when (searchResult.actionType) {
                1 -> {
                }
                2 -> {
                    openSearchResult(isRecord, param)
                    return true
                }
                3 -> {
                    searchResult.actionResult?.let {
                        openTopList(it.cid, it.shortName, recMode)
                    }
                    return true
                }
                else -> {
                    handleQuery(query)
                    return true
                }
            }
        } else if (isRefresh) {
            // A refresh that got no body shows the folded items instead.
            showCachedRec()
            return true
        }
        return false
    }

    /**
     * Passes AddressParamHelper.copy(param) with resetQuery false, then clears the query itself.
     */
    fun openSearchResult(isRecord: Boolean, param: AddressParam<*, *>) {
        jumpToPoi("search_result", null, isRecord, "", AddressParamHelper.copy(param), false, null)
        clearQuery()
    }

    /**
     * 为地点及其子地点记录 searchId
     */
    private fun saveRecentPoiInfo(rpcPoi: RpcPoi?, searchId: String?) {
        // Items without base info are skipped; both the POI and its base info get the id.
        rpcPoi ?: return
        if (!rpcPoi.isBaseInforNotEmpty) {
            return
        }
        rpcPoi.searchId = searchId
        rpcPoi.base_info.searchId = searchId
    }

    private fun applySugFilter(repeseData: RpcRecSug?, query: String?) {
        // Records the query whose filters are now stored.
        lastSearchQuery = query
        // The old brand filter's key is removed before brandFilter is replaced, so a brand chosen
        // for the previous query does not carry over.
        val paramName = brandFilter?.paramName
        if (!paramName.isNullOrEmpty()) {
            if (!addressParam.searchFilter.isNullOrEmpty()) {
                if (addressParam.searchFilter!!.containsKey(paramName)) {
                    addressParam.searchFilter?.remove(paramName)
                }
            }
        }

        brandFilter = repeseData?.brand_list
        // Bar filters are refreshed only when the request asked for the toolbar (isNeedToolBar 1);
        // otherwise the current barList stays.
        if (addressParam.isNeedToolBar == 1) {
            barList = repeseData?.bar_list
            if (!barList.isNullOrEmpty()) {
                applyFilters()
            }
        }
    }

    /**
     * Splits the results at foldIndex. With 8 results and foldIndex 5, items 0 to 4 go to
     * resultPoiList and items 5 to 7 go to foldPoiList. A foldIndex below 1, or at least the
     * result count, shows everything.
     */
    private fun splitFoldResult(repeseData: RpcRecSug) {
        val foldIndex = repeseData.foldIndex
        val result = repeseData.result
        val resultSize = result.size
        clearRecLists()
        if (foldIndex < 1 || resultSize <= foldIndex) {
            // Takes the response list object itself, so a later clear of resultPoiList empties
            // that same list.
            resultPoiList = repeseData.result
            foldPoiList.clear()
            return
        }
        for (index in 0 until resultSize) {
            if (index < foldIndex) {
                resultPoiList?.add(result[index])
            } else {
                foldPoiList.add(result[index])
            }
        }
    }

    /**
     * autoSearch also posts dismissLiveData.
     */
    private fun clearRecLists(autoSearch: Boolean = false) {
        resultPoiList?.clear()
        foldPoiList.clear()
        if (autoSearch) {
            dismissLiveData.value = true
        }
    }

    /**
     * In way-point mode (searchMode above zero), the pick is tracked and stored into a route slot,
     * and selectType is the callback's type. Otherwise addressType is passed, and handlePoiClick
     * tracks the tap and jumps.
     */
    fun onPoiItemClick(isRec: Boolean, jumpType: String?, parent: RpcPoiWithParent?, position: Int, subPosition: Int) {
        parent ?: return
        if (addressParam.searchMode > 0) {
            parent.currentPoi?.let {
                addressParam.searchCallback?.onItemClick(getApplication<Application>(), it, selectType)
            }
            val timeCost = (System.currentTimeMillis() - lastRequestTime).toString()
            if (isRec) {
                AddressTracker.trackRecPoiClick(addressParam, parent.currentPoi, position, timeCost)
            } else {
                AddressTracker.trackSugPoiClick(addressParam, parent.currentPoi, position, subPosition, timeCost,
                        addressParam.query)
            }
            onRecItemClickSaveWayPoint(parent)
        } else {
            parent.currentPoi?.let {
                addressParam.searchCallback?.onItemClick(getApplication<Application>(), it, addressParam.addressType)
            }
            handlePoiClick(isRec, jumpType, parent, position, subPosition)
        }
    }

    /**
     * 验证途经点信息, 冲突时返回 true
     */
    private fun checkWayPointConflict(currentPoi: RpcPoiBaseInfo, addressParam: AddressParam<*, *>?): Boolean {
        // Returns true when WayPointChecker.check reports a clash with the route neighbour, and
        // onRecItemClickSaveWayPoint then stores nothing. A null param never conflicts.
        var isConflict = false
        addressParam ?: return isConflict
        when (selectType) {
            // The start is compared with the first way point, or with the end when there are no
            // way points.
            1 -> {
                isConflict = if (!wayPointList.isNullOrEmpty()) {
                    //途经点不为空,和第一个途经点比较
                    WayPointChecker.check(
                            getApplication<Application>(), currentPoi, wayPointList[0]?.currentPoiBaseInfo,
                            "\u8d77\u70b9", "\u9014\u7ecf\u70b9"
                    )
                } else {
                    //途经点为空和终点比较
                    WayPointChecker.check(
                            getApplication<Application>(), currentPoi, endWayPoint?.currentPoiBaseInfo,
                            "\u8d77\u70b9", "\u7ec8\u70b9"
                    )
                }
            }
            // The end is compared with the last way point, or with the start when there are no way
            // points.
            2 -> {
                return if (!wayPointList.isNullOrEmpty()) {
                    //和最后一个途经点比较
                    WayPointChecker.check(
                            getApplication<Application>(), wayPointList[wayPointList.size - 1]?.currentPoiBaseInfo,
                            currentPoi, "\u9014\u7ecf\u70b9", "\u7ec8\u70b9"
                    )
                } else {
                    //途经点为空和起点比较
                    WayPointChecker.check(
                            getApplication<Application>(), startWayPoint?.currentPoiBaseInfo, currentPoi,
                            "\u8d77\u70b9", "\u7ec8\u70b9"
                    )
                }
            }
            // Way points use wayPointIndex counted from 1. Slot 1 is compared with the start, then
            // with the end if it is the only slot, or else with wayPointList[1]. The last slot is
            // compared with wayPointList[index - 2] and the end. A middle slot is compared with
            // wayPointList[index - 2] and wayPointList[index]. With three way points and index 2,
            // the neighbours are wayPointList[0] and wayPointList[2].
            5 -> {
                val size: Int = if (!wayPointList.isNullOrEmpty()) wayPointList.size else 0//集合长度
                val index = wayPointIndex
                if (index == 1) {
                    isConflict = WayPointChecker.check(
                            getApplication<Application>(), startWayPoint?.currentPoiBaseInfo, currentPoi,
                            "\u8d77\u70b9", "\u9014\u7ecf\u70b9"
                    )
                    if (!isConflict) {//和后一个点比较
                        isConflict = if (wayPointIndex == size) {
                            WayPointChecker.check(
                                    getApplication<Application>(), endWayPoint?.currentPoiBaseInfo, currentPoi,
                                    "\u9014\u7ecf\u70b9", "\u7ec8\u70b9"
                            )
                        } else {
                            WayPointChecker.check(
                                    getApplication<Application>(), wayPointList[wayPointIndex]?.currentPoiBaseInfo,
                                    currentPoi, "\u9014\u7ecf\u70b9"
                            )
                        }
                    }
                } else if (index == size) {
                    //和前一个点比较
                    isConflict = WayPointChecker.check(
                            getApplication<Application>(), wayPointList[wayPointIndex - 2]?.currentPoiBaseInfo,
                            currentPoi, "\u9014\u7ecf\u70b9"
                    )
                    if (!isConflict) {//和终点比较
                        isConflict = WayPointChecker.check(
                                getApplication<Application>(), endWayPoint?.currentPoiBaseInfo, currentPoi,
                                "\u9014\u7ecf\u70b9", "\u7ec8\u70b9"
                        )
                    }
                } else {
                    //与上一点比较
                    if (index - 2 in 0 until wayPointList.size) {
                        // The range checks mean no neighbour outside the list is read.
                        isConflict = WayPointChecker.check(
                                getApplication<Application>(), wayPointList[wayPointIndex - 2]?.currentPoiBaseInfo,
                                currentPoi, "\u9014\u7ecf\u70b9"
                        )
                    }
                    //和后一点比较
                    if (!isConflict && wayPointIndex in 0 until wayPointList.size) {
                        isConflict = WayPointChecker.check(
                                getApplication<Application>(), wayPointList[wayPointIndex]?.currentPoiBaseInfo,
                                currentPoi, "\u9014\u7ecf\u70b9"
                        )
                    }
                }
                return isConflict
            }
        }
        return isConflict
    }

    /**
     * 检查起终点与途经点, 有问题返回 true
     */
    private fun checkWayPointEmpty(): Boolean {
        // Checks the whole route before it is handed out and returns true on the first problem,
        // which stops startWayPointSearch. Order: start with the first way point, the last way
        // point with the end, then each adjacent pair.
        var isEmpty = false
        // Without way points, only the start and end are compared.
        if (wayPointList.isNullOrEmpty()) {//途经点为空
            return WayPointChecker.check(
                    getApplication<Application>(), startWayPoint?.currentPoiBaseInfo, endWayPoint?.currentPoiBaseInfo,
                    "\u8d77\u70b9", "\u7ec8\u70b9"
            )
        }
        val wayPointSize = wayPointList.size
        //起点和第一个途经点
        wayPointList[0]?.let { firstWayPoint ->
            isEmpty = WayPointChecker.check(
                    getApplication<Application>(), startWayPoint?.currentPoiBaseInfo,
                    firstWayPoint.currentPoiBaseInfo, "\u8d77\u70b9", "\u9014\u7ecf\u70b9"
            )
        }
        if (!isEmpty) {
            //最后一个途经点和终点
            wayPointList[wayPointSize - 1]?.let { lastWayPoint ->
                isEmpty = WayPointChecker.check(
                        getApplication<Application>(), endWayPoint?.currentPoiBaseInfo,
                        lastWayPoint.currentPoiBaseInfo, "\u9014\u7ecf\u70b9", "\u7ec8\u70b9"
                )
            }
        }
        if (!isEmpty) {
            // For the pair (i - 1, i), a problem posts i to emptyHintLiveData. With three way
            // points the pairs are (0, 1) and (1, 2), reported as 1 and 2.
            for (i in 1 until wayPointSize) {
                val leftWayPoint = wayPointList[i - 1]?.currentPoiBaseInfo
                val rightWayPoint = wayPointList[i]?.currentPoiBaseInfo
                isEmpty = WayPointChecker.check(
                        getApplication<Application>(), leftWayPoint, rightWayPoint, "\u9014\u7ecf\u70b9", ""
                )
                if (isEmpty) {
                    emptyHintLiveData.value = i
                    return isEmpty
                }
            }
        }
        return isEmpty
    }

    /**
     * Stores a pick into the slot chosen by selectType after the conflict check. A way-point index
     * outside 1 to wayPointList.size stores nothing. poiInfoLiveData is posted for every pick that
     * passes the check, whether it was stored or not.
     */
    fun onRecItemClickSaveWayPoint(rpcPoiWithParent: RpcPoiWithParent) {
        val currentPoiBaseInfo = rpcPoiWithParent.currentPoiBaseInfo
        if (checkWayPointConflict(currentPoiBaseInfo, addressParam)) {
            return
        }
        when (selectType) {
            1 -> startWayPoint = rpcPoiWithParent
            2 -> endWayPoint = rpcPoiWithParent
            5 -> {
                val index = wayPointIndex - 1
                val size = if (!wayPointList.isNullOrEmpty()) wayPointList.size else 0
                if (index in 0 until size) {
                    wayPointList[index] = rpcPoiWithParent
                }
            }
        }
        poiInfoLiveData.value = rpcPoiWithParent.currentPoiBaseInfo
    }

    /**
     * Line taps and other taps are tracked separately for recommendations and suggestions before
     * jumpToPoi.
     */
    private fun handlePoiClick(isRec: Boolean, jumpType: String?, parent: RpcPoiWithParent, position: Int, subPosition: Int) {
        val timeCost = (System.currentTimeMillis() - lastRequestTime).toString()
        if (isRec) {
            if ("line" == jumpType) {
                AddressTracker.trackRecLineClick(addressParam, parent.currentPoi, position, timeCost)
            } else {
                AddressTracker.trackRecPoiClick(addressParam, parent.currentPoi, position, timeCost)
            }
        } else if ("line" == jumpType) {
            AddressTracker.trackSugLineClick(addressParam, parent.currentPoi, position, timeCost)
        } else {
            AddressTracker.trackSugPoiClick(addressParam, parent.currentPoi, position, subPosition, timeCost,
                    addressParam.query)
        }
        jumpToPoi(jumpType, parent, isRec)
    }

    /**
     * Builds a SearchResult of type 1 for the caller's resultCallback. Afterwards backLiveData
     * closes the page when isClosePage is set; otherwise the query is cleared unless resetQuery is
     * false. searchParam and topListInfo are set only when given.
     */
    fun jumpToPoi(
        jumpType: String?,
        address: RpcPoiWithParent?,
        isRec: Boolean,
        openType: String? = "",
        searchParam: AddressParam<*, *>? = null,
        resetQuery: Boolean = true,
        topListInfo: QueryActionParam? = null
    ) {
        val result = SearchResult()
        result.isChangedStart = changedStart
        result.isChangedEnd = changedEnd
        result.isCollection = false
        result.type = 1
        result.address = address
        result.isRec = isRec
        result.jumpType = jumpType
        result.openType = openType
        val param = addressParam
        result.requestCode = param.requestCode
        result.openAddressKey = param.openAddressKey
        if (searchParam != null) {
            result.searchParam = searchParam
        }
        if (topListInfo != null) {
            result.topListInfo = topListInfo
        }
        val resultCallback = addressParam.resultCallback
        if (resultCallback != null) {
            AddressLog.log(TAG, "jumpToPoi setResult:$result")
            resultCallback.setSearchResult(result)
        }
        if (addressParam.isClosePage) {
            backLiveData.value = true
        } else if (resetQuery) {
            addressParam.query = ""
        }
    }

    /**
     * Returns true when click throttling ignores the tap, and false otherwise. Without a current
     * address, a toast is shown at most once per 3000 ms. With one, a POI marked isUserLocation is
     * built from its coordinates and city, then stored as a way point or picked.
     */
    fun onMyLocationClick(): Boolean {
        AddressTracker.trackMyLocationClick(addressParam)
        if (addressParam.currentAddress == null) {
            if (!PoiSelectHelper.checkClickInterval(3000)) {
                return true
            }
            showToast(R.string.address_my_location_acquisition_failed)
        } else {
            if (!PoiSelectHelper.checkClick()) {
                return true
            }
            val parent = RpcPoiWithParent()
            val poi = RpcPoi()
            val poiBaseInfo = RpcPoiBaseInfo()
            addressParam.currentAddress?.let {
                poiBaseInfo.lat = it.lat
                poiBaseInfo.lng = it.lng
                poiBaseInfo.city_id = it.city_id
                poiBaseInfo.city_name = it.city_name
                poiBaseInfo.displayname = "\u6211\u7684\u4f4d\u7f6e"
                poiBaseInfo.address = "\u6211\u7684\u4f4d\u7f6e"
            }
            poi.base_info = poiBaseInfo
            parent.currentPoi = poi
            parent.isUserLocation = true
            if (addressParam.searchMode > 0) {
                onRecItemClickSaveWayPoint(parent)
            } else {
                selectedPoi(parent, 1, recMode, false)
            }
        }
        return false
    }

    /**
     * Like jumpToPoi, but with jumpType detail, a caller-chosen type and collection flag, and no
     * query reset.
     */
    fun selectedPoi(poi: RpcPoiWithParent, type: Int, isRec: Boolean, isCollection: Boolean) {
        val result = SearchResult()
        result.isChangedStart = changedStart
        result.isChangedEnd = changedEnd
        result.isCollection = isCollection
        result.type = type
        result.address = poi
        result.isRec = isRec
        result.jumpType = "detail"
        result.requestCode = addressParam.requestCode
        result.openAddressKey = addressParam.openAddressKey
        addressParam.resultCallback?.let {
            AddressLog.log(TAG, "selectedPoi setResult:$result")
            it.setSearchResult(result)
        }
        if (addressParam.isClosePage) {
            backLiveData.value = true
        }
    }

    /**
     * Cancel and close both ask to go back. The back arrow also tracks whether the page showed
     * recommendations or suggestions, judged by whether the trimmed query is empty.
     */
    fun getSearchClickListener(): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (v?.id) {
                    R.id.edit_search_address -> {
                        editSearchLiveData.value = true
                    }
                    R.id.tv_cancel -> { //返回
                        backLiveData.value = true
                    }
                    R.id.close_btn -> {
                        backLiveData.value = true
                    }
                    R.id.fl_search_back -> {
                        val type = if (addressParam.query?.trim().isNullOrEmpty()) "rec" else "sug"
                        AddressTracker.trackQueryType(addressParam, type, 1)
                        backLiveData.value = true
                    }
                }
            }
        }
    }

    fun closeFragmentHelper() {
        fragmentHelper?.close()
    }

    /**
     * Restores the fragment helper, then either uses up skipNextSearch or clears the
     * recommendations and re-runs the current query through the delayed path.
     */
    fun onResumeSearch() {
        fragmentHelper?.restore()
        if (skipNextSearch) {
            skipNextSearch = false
        } else {
            clearRecList()
            onQueryChanged(addressParam.query)
        }
    }

    fun releaseResources() {
        // Tells the listener registered under openAddressKey to reset.
        addressParam.openAddressKey?.let {
            SearchResultRegistry.find(it)?.onReset()
        }
        scrollListener = null
        navUtils.close()
    }

    /**
     * Removing all messages stops a pending search from running on a cleared ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        // 取消延迟的搜索消息
        searchHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Hands the route to resultCallback only after checkWayPointEmpty passes. The WayPointInfo
     * holds the current objects, including the wayPointList reference, and the type comes from
     * addressParam.addressType.
     */
    fun startWayPointSearch() {
        if (checkWayPointEmpty()) {
            return
        }
        val copy = addressParam
        if (startWayPoint == null && endWayPoint == null && wayPointList == null) {
            AddressLog.log(TAG, "startWayPoint is null and endWayPoint is null and wayPointList is null,please check addressParam")
            return
        }
        val searchResult = SearchResult()
        searchResult.isChangedStart = changedStart
        searchResult.isChangedEnd = changedEnd
        val wayPointInfo = WayPointInfo()
        wayPointInfo.startWayPoint = startWayPoint
        wayPointInfo.wayPointList = wayPointList
        wayPointInfo.endWayPoint = endWayPoint
        searchResult.wayPointInfo = wayPointInfo
        searchResult.isRec = recMode
        searchResult.isCollection = false
        searchResult.type = copy.addressType
        searchResult.requestCode = addressParam.requestCode
        searchResult.openAddressKey = addressParam.openAddressKey
        val resultCallback = copy.resultCallback
        resultCallback?.apply {
            AddressLog.log(TAG, "waypoint setResult:${searchResult}")
            this.setSearchResult(searchResult)
        }
        if (copy.isClosePage) {
            backLiveData.value = true
        }
    }

    /**
     * 用名称填充当前选择的起点、终点或途经点
     */
    fun fillWayPointName(displayname: String?) {
        // Builds a POI with only a display name and no coordinates, and puts it into the slot
        // chosen by selectType. An index outside 1 to wayPointList.size is ignored, and no
        // conflict check is made.
        val parent = RpcPoiWithParent()
        val poi = RpcPoi()
        val poiBaseInfo = RpcPoiBaseInfo()
        poiBaseInfo.displayname = displayname
        poi.base_info = poiBaseInfo
        parent.currentPoi = poi
        when (selectType) {
            1 -> startWayPoint = parent
            2 -> endWayPoint = parent
            5 -> if (wayPointIndex > 0 && !wayPointList.isNullOrEmpty() && wayPointIndex <= wayPointList.size) {
                wayPointList[wayPointIndex - 1] = parent
            }
        }
    }

    /**
     * Adds a page of recommendations. During load-more, overflowPoiList is replaced by the whole
     * page and recCount is reset. Otherwise a page larger than recPageSize is split: with
     * recPageSize 15 and 30 items, 15 are appended to recPoiList and 15 go to overflowPoiList. A
     * smaller page is appended whole, and the overflow is set to null.
     */
    fun mergeRecList(recList: ArrayList<RpcPoi>) {
        if (loadingMore) {
            addressParam.recCount = recRequestSize
            overflowPoiList = recList
        } else if (!recList.isEmpty() && recList.size > recPageSize) {
            // 大于指定数据条目存储
            overflowPoiList?.clear()
            val size = recList.size
            for (index in 0 until size) {
                if (index < recPageSize) {
                    recPoiList?.add(recList[index])
                } else {
                    // The overflow may be null after a smaller page, so it is recreated before the
                    // first add.
                    if (overflowPoiList.isNullOrEmpty()) {
                        overflowPoiList = ArrayList()
                    }
                    overflowPoiList?.add(recList[index])
                }
            }
        } else {
            recPoiList?.addAll(recList)
            overflowPoiList = null
        }
        // recId then follows the last visible item and becomes the next request's cursor.
        if (!recPoiList.isNullOrEmpty()) {
            recId = recPoiList?.lastOrNull()?.base_info?.recId
        }
    }

    /**
     * 按地点类型删除推荐记录
     */
    fun onPoiTypeClick(position: Int, rpcPOI: RpcPoi?) {
        // Both branches pass a deleteCallback for position, so success removes that row and may
        // refill it from the overflow.
        rpcPOI ?: return
        when (rpcPOI.base_info?.type) {
            "query" -> {
                saveRecentQuery(position, rpcPOI.base_info?.displayname)
            }
            "poi" -> {
                saveRecentPoi(position, rpcPOI.base_info)
            }
        }
    }

    fun setSearchInput(query: String, selectType: Int, index: Int, adjustRecData: Boolean = false) {
        // selectType and index are set before any query, so the snapshot in searchSuggest captures
        // the new slot.
        this.selectType = selectType
        this.wayPointIndex = index
        if (adjustRecData) {
            onQueryChanged(query)
        }
    }

    /**
     * 清除列表
     */
    fun clearRecList() {
        // Resets paging and both recommendation lists, and posts dismissLiveData.
        recId = null
        recPoiList?.clear()
        overflowPoiList?.clear()
        dismissLiveData.value = true
    }

    /**
     * 清除搜索记录
     */
    fun clearSearchText() {
        lastSearchQuery = ""
    }

    private fun saveRecentPoi(resultElementIndex: Int, poiBaseInfo: RpcPoiBaseInfo?) {
        // The tap is tracked before the network check, so taps made offline are still reported.
        AddressTracker.trackRecClick(addressParam, poiBaseInfo, "", resultElementIndex, searchId)
        if (!NetworkHelper.isNetworkAvailable(getApplication<Application>())) {
            showToast(R.string.address_search_error_net)
            return
        }
        poiBaseInfo?.let {
            searchRepository.submitPoiBaseInfo(addressParam, it, deleteCallback(resultElementIndex))
        }
    }

    private fun saveRecentQuery(resultElementIndex: Int, query: String?) {
        AddressTracker.trackRecClick(addressParam, null, query, resultElementIndex, searchId)
        if (!NetworkHelper.isNetworkAvailable(getApplication<Application>())) {
            showToast(R.string.address_search_error_net)
            return
        }
        query?.let {
            searchRepository.queryDisplayName(addressParam, it, deleteCallback(resultElementIndex))
        }
    }

    /**
     * 清空历史
     */
    fun deleteHistory() {
        if (!NetworkHelper.isNetworkAvailable(getApplication<Application>())) {
            showToast(R.string.address_search_error_net)
            return
        }
        // On success the page is shown as having no history; a failure only toasts.
        searchRepository.requestAction(addressParam, object : ResponseCallback<HttpResultBase> {
            override fun onSuccess(response: HttpResultBase?) {
                errorCodes.value = R.string.address_search_no_history_text
            }

            override fun onFailure(e: IOException?) {
                showToast(R.string.address_delete_failure_text)
            }
        })
    }

    /**
     * Reports a keyword with an action. Offline calls and all responses are ignored.
     */
    fun searchKeyword(displayName: String, action: String) {
        if (!NetworkHelper.isNetworkAvailable(getApplication<Application>())) {
            return
        }
        searchRepository.queryDisplayNameWithAction(addressParam, displayName, action,
                object : ResponseCallback<HttpResultBase> {
                    override fun onSuccess(response: HttpResultBase?) {
                    }

                    override fun onFailure(e: IOException?) {
                    }
                })
    }

    /**
     * Removes the deleted row and refills from the overflow. For example, with 15 rows and one
     * overflow item, a delete leaves 14. The overflow item is then appended to make 15 and becomes
     * the cursor. The now empty overflow starts a load-more with recCount recPageSize, and
     * mergeRecList puts its items into overflowPoiList. Out-of-range positions change nothing, and
     * removing the last row posts the no-history message.
     */
    private fun deleteCallback(resultElementIndex: Int): ResponseCallback<HttpResultBase> {
        return object : ResponseCallback<HttpResultBase> {
            override fun onSuccess(response: HttpResultBase?) {
                var recListSize = 0
                if (!recPoiList.isNullOrEmpty()) {
                    recListSize = recPoiList!!.size
                }
                if (resultElementIndex in 0 until recListSize) {
                    val list = recPoiList ?: return
                    list.removeAt(resultElementIndex)
                    if (list.isEmpty()) {
                        errorCodes.value = R.string.address_search_no_history_text
                        return
                    }
                    recId = list.lastOrNull()?.base_info?.recId
                    if (!overflowPoiList.isNullOrEmpty()) {
                        // 用溢出列表的第一条补位
                        val rpcPoi = overflowPoiList!![0]
                        if (rpcPoi != null) {
                            list.add(rpcPoi)
                            listChangedLiveData.value = true
                            overflowPoiList?.remove(rpcPoi)
                            recId = rpcPoi.base_info?.recId
                            if (overflowPoiList.isNullOrEmpty()) {
                                loadingMore = true
                                addressParam.recCount = recPageSize
                                loadRecommend(addressParam)
                            }
                        }
                    } else {
                        listChangedLiveData.value = true
                    }
                }
            }

            override fun onFailure(p0: IOException?) {
                showToast(R.string.address_delete_failure_text)
            }
        }
    }

    /**
     * Swaps start and end and reverses the way points, so the route runs the other way; a single
     * way point needs no reversal.
     */
    fun swapEnds() {
        val temp = startWayPoint
        startWayPoint = endWayPoint
        endWayPoint = temp
        if (!wayPointList.isNullOrEmpty() && wayPointList.size > 1) {
            wayPointList = wayPointList.reversed() as ArrayList<RpcPoiWithParent>
        }
    }

    /**
     * Reads the rec_optimize_content experiment. When it is hit, rec_pull and rec_show replace
     * recRequestSize and recPageSize, read through Number. Any exception leaves the defaults of 30
     * and 15.
     */
    private fun loadApolloConfig() {
        try {
            val experiment: ApolloExperiment? = ApolloSdk.getExperiment("rec_optimize_content")
            if (experiment != null && experiment.hit) {
                val params: ApolloParams = experiment.getParams()
                recRequestSize = (params.getParam("rec_pull", REC_REQUEST_SIZE) as Number).toInt()
                recPageSize = (params.getParam("rec_show", REC_PAGE_SIZE) as Number).toInt()
            }
        } catch (e: Exception) {
        }
    }

    fun showToast(resId: Int) {
        val app = getApplication<Application>()
        ToastHelper.showShortInfoText(app, app.resources.getString(resId))
    }

    fun clearQuery() {
        addressParam.query = ""
    }

    /**
     * 按搜索关键字筛选
     */
    private fun applyFilters(query: String = "") {
        // Applies every bar filter and then the brand filter; an item whose paramName equals query
        // is skipped.
        barList?.forEach {
            applyFilterItem(query, it)
        }
        applyBrandFilter(query)
    }

    /**
     * 品牌筛选
     */
    private fun applyBrandFilter(query: String = "") {
        brandFilter?.let {
            applyFilterItem(query, it)
        }
    }

    /**
     * multiChoice 0 walks nested single-choice values, 1 collects the selected values, and any
     * other value is ignored.
     */
    private fun applyFilterItem(query: String?, item: FilterItemInfo) {
        if (query != item.paramName) {
            when (item.multiChoice) {
                0 -> {
                    applyFilterValues(query, item, item.paramName)
                }
                1 -> {
                    applyFilterState(item.valueList, item.paramName)
                }
            }
        }
    }

    /**
     * 单选筛选
     */
    private fun applyFilterValues(query: String?, barFilter: FilterItemInfo, paramName: String) {
        // Walks the value tree depth first. A selected item without children stores its extend as
        // the only value for paramName and ends the scan of its own level. Enclosing levels keep
        // scanning, so a selected leaf found later overwrites it.
        ensureSearchFilter()
        for (filterInfo in barFilter.valueList) {
            if (filterInfo.selected && filterInfo.valueList.isNullOrEmpty()) {
                val filter = arrayListOf<String>()
                filter.add(filterInfo.extend)
                addressParam.searchFilter[paramName] = filter
                return
            }
            applyFilterValues(query, filterInfo, paramName)
        }
    }

    /**
     * 多选筛选, 列表为空时返回 true
     */
    private fun applyFilterState(valueList: ArrayList<FilterItemInfo>?, paramName: String): Boolean {
        // Returns true for an empty or null list without touching searchFilter. Otherwise it
        // stores the selected extends, possibly none, and returns false.
        if (valueList.isNullOrEmpty()) {
            return true
        }
        val values = arrayListOf<String>()
        for (info in valueList) {
            if (info?.selected == true) {
                values.add(info.extend)
            }
        }
        ensureSearchFilter()
        addressParam.searchFilter[paramName] = values
        return false
    }

    /**
     * The map is assigned before applyFilters runs, so the nested calls back into this method find
     * it non-null and the recursion stops after one rebuild.
     */
    private fun ensureSearchFilter() {
        if (addressParam.searchFilter == null) {
            addressParam.searchFilter = HashMap()
            applyFilters()
        }
    }

    /**
     * Appends the folded items to the visible results and posts cacheChangedLiveData; foldPoiList
     * itself keeps them.
     */
    private fun showCachedRec() {
        resultPoiList?.addAll(foldPoiList)
        cacheChangedLiveData.value = true
    }

    /**
     * 更新搜索类型
     */
    fun updateRequestSearchType() {
        // 0 on a search result page, -1 elsewhere.
        addressParam.requestSearchType = if (isSearchResultPage()) 0 else -1
    }

    /**
     * 是否是搜索某个关键字的结果页
     */
    fun isSearchResultPage(): Boolean {
        return addressParam.isSearchResult
    }

    /**
     * 通过关键字搜索
     */
    fun searchWithQuery(query: String?, isRecord: Boolean) {
        // Writes the query into addressParam and searches with it at once, without the delay.
        val param = addressParam
        param.query = query
        searchWithParam(param, isRecord)
    }

    /**
     * 通过关键字搜索
     */
    fun searchWithParam(param: AddressParam<*, *>, isRecord: Boolean = false, isRefresh: Boolean = false) {
        // isNeedLoading marks this as an explicit search, which turns on action handling and keeps
        // filters; clearNeedLoading resets it when the response arrives.
        param.isNeedLoading = true
        searchSuggest(param, param.query, false, isRecord, isRefresh)
    }

    /**
     * On a result page the search is re-run as a refresh; elsewhere the folded items are shown.
     */
    fun recoverSearch() {
        if (isSearchResultPage()) {
            searchWithParam(addressParam, false, true)
            return
        }
        showCachedRec()
    }

    fun getKeyListener(): View.OnKeyListener {
        return object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                AddressLog.log(TAG, "getOnKeyListener onKey keyCode=${keyCode},event=${event}")
                // Back is consumed for both down and up events, but only the down event asks to go
                // back, so one press closes once.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event != null && event.action == KeyEvent.ACTION_DOWN) {
                        backLiveData.value = true
                    }
                    return true
                }
                return false
            }
        }
    }

    /**
     * With sug true, opens another search page to choose home (type 3) or company (type 4). A copy
     * of addressParam is set up for that page, and searchResultCallback is registered under a new
     * key so the choice gets saved. Otherwise the given POI is stored as a way point or picked
     * directly, and searchCallback is notified.
     */
    fun onSelectPoi(context: Context, sug: Boolean, rpcPoi: RpcPoi, addressType: Int, requestCode: Int) {
        if (sug) {
            val copy = AddressParamHelper.copy(addressParam)
            val title = when (addressType) {
                3 -> getString(R.string.address_input_home_hint)
                4 -> getString(R.string.address_input_company_hint)
                else -> ""
            }
            copy.isActivityMode = true
            copy.addressType = addressType
            copy.requestCode = requestCode
            copy.lastPageId = "recommend"
            copy.currentPageId = "recommend"
            copy.entrance = "homecompany_selection"
            // The same key goes to the new page and to the registration, which ties the returned
            // result to saveHomeCompany.
            val key = copy.getOpenAddressKey()
            openAddressKey = key
            copy.openAddressKey = key
            copy.searchHint = title
            copy.isShowLocation = false
            copy.isShowCollection = false
            copy.isClosePage = false
            copy.isSupportVoiceAssistant = false
            SearchResultRegistry.register(openAddressKey, searchResultCallback)
            val host: Any = context
            // host is checked as a Fragment first, then context as an Activity; any other context
            // launches nothing.
            if (host is Fragment) {
                AddressSearchLauncher.with(context)
                        .launchFromFragment(host, copy, null, null, null, requestCode, false)
            } else if (context is Activity) {
                AddressSearchLauncher.with(context)
                        .launchFromActivity(context, copy, null, null, null, requestCode, false)
            }
        } else {
            val rpcPOIWithParent = RpcPoiWithParent()
            rpcPOIWithParent.currentPoi = rpcPoi
            if (addressParam.searchMode > 0) {//途经点选择模式
                onRecItemClickSaveWayPoint(rpcPOIWithParent)
            } else {
                selectedPoi(rpcPOIWithParent, 1, true, false)
            }
            addressParam.searchCallback?.onItemClick(context, rpcPoi, addressParam.addressType)
        }
    }

    /**
     * 保存家和公司
     */
    private fun saveHomeCompany(poi: RpcPoi?, type: Int) {
        // Tags the POI as home or company, builds a PoiSelectParam from addressParam's identity
        // fields and callbacks, and saves it. Only response code 0 updates homePoi or companyPoi.
        // Every outcome closes the callback under openAddressKey and shows a toast.
        poi ?: return
        if (type == 3) {//home
            poi.base_info.srctag = "home"
        } else if (type == 4) {
            poi.base_info.srctag = "company"
        }
        val poiSelectParam = PoiSelectParam<PoiSelectParam<*, *>, AddressParam<*, *>>()
        poiSelectParam.getUserInfoCallback = addressParam.getUserInfoCallback
        poiSelectParam.productid = addressParam.productid
        poiSelectParam.accKey = addressParam.accKey
        poiSelectParam.callerId = addressParam.callerId
        poiSelectParam.managerCallback = addressParam.managerCallback
        poiSelectParam.addressType = type
        PoiSelectHelper.fillParam(poiSelectParam)
        HomeCompanyManager.getInstance(getApplication<Application>()).save(poiSelectParam, poi, object : HomeCompanyCallback {
            override fun onSuccess(poiBaseResponseDataResponse: HomeCompanyResponse?) {
                if (poiBaseResponseDataResponse != null && poiBaseResponseDataResponse.code == 0) {
                    if (type == 3) {
                        homePoi = poi
                    } else if (type == 4) {
                        companyPoi = poi
                    }
                    CallbackRegistry.getInstance().closeCallback(openAddressKey)
                    showToast(R.string.info_transit_collect_add_success)
                    return
                }
                CallbackRegistry.getInstance().closeCallback(openAddressKey)
                showToast(R.string.info_transit_collect_add_failure)
            }

            override fun onFailure(e: IOException?) {
                CallbackRegistry.getInstance().closeCallback(openAddressKey)
                showToast(R.string.info_transit_collect_add_failure)
            }
        })
    }

    private fun isLoggedIn(param: AddressParam<*, *>?): Boolean {
        // Counts as not logged in when the param or its managerCallback is null.
        return param?.managerCallback?.isLogined ?: false
    }

    fun getLocationProvider(): LocationProvider {
        return object : LocationProvider {
            override fun getTargetLocation(): Latlng? {
                val targetAddress = addressParam.targetAddress
                // A target is returned only when both lat and lng are above 0.0; otherwise the
                // result is null.
                if (targetAddress != null && targetAddress.lat.compareTo(0.0) > 0 && targetAddress.lng.compareTo(0.0) > 0) {
                    return Latlng(targetAddress.lat, targetAddress.lng)
                }
                return null
            }

            /**
             * A page jump from the assistant sets skipNextSearch, so coming back to this page does
             * not search again.
             */
            override fun onPageJump() {
                skipNextSearch = true
            }
        }
    }

    /**
     * Tracks the top tab types joined by commas. The home and company states are 0 when absent
     * from the list, 1 when the saved POI has base info, and 2 when it does not.
     */
    fun reportTopQuery(info: TopQueryInfo?) {
        val builder = StringBuilder()
        var homeState = 0
        var companyState = 0
        info?.queryList?.forEachIndexed { index, item ->
            if (index != 0) {
                builder.append(",")
            }
            builder.append(item.type)
            when (item.type) {
                "company" -> companyState = if (companyPoi.base_info != null) 1 else 2
                "home" -> homeState = if (homePoi.base_info != null) 1 else 2
            }
        }
        AddressTracker.trackTopQuery(addressParam, builder.toString(), homeState, companyState)
    }

    /**
     * sug 结果埋点
     */
    private fun reportSugResult(result: RpcRecSug, addressParam: AddressParam<*, *>, reportCount: Int) {
        // isCity is true only when queryResult is empty and the first result has type city. This
        // is only reached with a non-empty result or queryResult, so when queryResult is empty,
        // result[0] exists.
        val isCity = if (CollectionUtils.isEmpty(result.queryResult)) {
            result.result[0]?.base_info?.type == "city"
        } else {
            false
        }
        val builder = StringBuilder()
        // Non-blank queryResult names, comma separated, go into the report.
        result.queryResult?.forEachIndexed { index, poi ->
            if (!poi.base_info.displayname.isNullOrBlank()) {
                if (index != 0) {
                    builder.append(",")
                }
                builder.append(poi.base_info.displayname)
            }
        }
        AddressTracker.trackSuggest(addressParam, result.result.size,
                (System.currentTimeMillis() - lastRequestTime).toString(), "", addressParam.query,
                result.search_id, isCity, reportCount, builder.toString())
    }

    /**
     * Runs assistant actions and returns a status: 0 when the action started; 2 for a null result,
     * a parse failure or a login need; 3 when location is off or not permitted. Unknown actions
     * return ActionExecResult's initial status.
     */
    fun getActionExecutor(): ActionExecutor {
        return object : ActionExecutor {
            override fun executeAction(result: ActionResult?): ActionExecResult {
                val execResult = ActionExecResult()
                if (result == null) {
                    AddressLog.log(TAG, "executeAction, params null:$result")
                    execResult.exeStatus = 2
                    return execResult
                }
                AddressLog.log(TAG, "begin executeAction, params :$result")
                // Posted before any action runs, so it is sent even when parsing fails.
                scrollingLiveData.value = true
                when (result.action) {
                    "sug_func_start" -> {
                        val sugFuncStart = ActionBeanParser.parse(result.action_Property, SugFuncStart::class.java)
                        // A voice query is posted to voiceQueryLiveData, openWay is marked voice,
                        // and the keyword is reported with ACTION_SEARCH.
                        if (sugFuncStart != null && !TextUtils.isEmpty(sugFuncStart.sug_query)) {
                            AddressLog.log(TAG, "sug_query :" + sugFuncStart.sug_query)
                            execResult.exeStatus = 0
                            voiceQueryLiveData.value = sugFuncStart.sug_query
                            addressParam.openWay = "voice"
                            searchKeyword(sugFuncStart.sug_query, ACTION_SEARCH)
                        } else {
                            AddressLog.log(TAG, "parser action_Property fail")
                            execResult.exeStatus = 2
                        }
                    }
                    "show_navi_line" -> {
                        // The line, detail and navigation actions follow one pattern: parse
                        // end_poi, require its base_info, then call jumpToPoi with openType
                        // voice_assistant and jump type line, detail or nav.
                        if (!needLogin()) {
                            val data = ActionBeanParser.parse(result.action_Property, EndPoiData::class.java)
                            if (data != null && data.end_poi != null && data.end_poi.base_info != null) {
                                execResult.exeStatus = 0
                                jumpToPoi("line", PoiConverter.toPoiWithParent(data), true, "voice_assistant")
                            } else {
                                AddressLog.log(TAG, "parser action_Property fail")
                                execResult.exeStatus = 2
                            }
                        } else {
                            AddressLog.log(TAG, "need go to login")
                            execResult.exeStatus = 2
                        }
                    }
                    "sug_exa_func_start" -> {
                        if (!needLogin()) {
                            val data = ActionBeanParser.parse(result.action_Property, EndPoiData::class.java)
                            if (data != null && data.end_poi != null && data.end_poi.base_info != null) {
                                execResult.exeStatus = 0
                                jumpToPoi("detail", PoiConverter.toPoiWithParent(data), true, "voice_assistant")
                            } else {
                                AddressLog.log(TAG, "parser action_Property fail")
                                execResult.exeStatus = 2
                            }
                        } else {
                            AddressLog.log(TAG, "need go to login")
                            execResult.exeStatus = 2
                        }
                    }
                    "navi_poi_func_start" -> {
                        if (!needLogin()) {
                            val data = ActionBeanParser.parse(result.action_Property, EndPoiData::class.java)
                            if (data != null && data.end_poi != null && data.end_poi.base_info != null) {
                                val app = getApplication<Application>()
                                // Navigation also needs location services and permission; without
                                // them a toast is shown and status 3 is returned.
                                if (PermissionUtil.isLocationEnabled(app) && PermissionUtil.hasLocationPermission(app)) {
                                    execResult.exeStatus = 0
                                    jumpToPoi("nav", PoiConverter.toPoiWithParent(data), true, "voice_assistant")
                                } else {
                                    ToastHelper.showShortInfoText(app,
                                            app.resources.getString(R.string.address_my_location_acquisition_failed))
                                    execResult.exeStatus = 3
                                    return execResult
                                }
                            } else {
                                AddressLog.log(TAG, "parser action_Property fail")
                                execResult.exeStatus = 2
                            }
                        } else {
                            AddressLog.log(TAG, "need go to login")
                            execResult.exeStatus = 2
                        }
                    }
                }
                return execResult
            }
        }
    }

    /**
     * 结果页直接按关键字搜索, 否则延迟查询
     */
    private fun handleQuery(query: String?) {
        // On a result page the query is searched at once, with isRecord true when it is blank;
        // elsewhere it goes through the delayed path.
        if (isSearchResultPage()) {
            searchWithQuery(query, query.isNullOrBlank())
        } else {
            onQueryChanged(query)
        }
    }

    /**
     * Passes the cid, the name and the current subEntry as topListInfo with jumpType top_list,
     * then posts an empty string on topListLiveData.
     */
    fun openTopList(cid: String?, displayName: String?, isRec: Boolean) {
        val param = QueryActionParam()
        param.cid = cid
        param.displayName = displayName
        param.subEntry = subEntry
        jumpToPoi("top_list", null, isRec, topListInfo = param)
        topListLiveData.value = ""
    }

    /**
     * 点击搜索: 输入为空时按底纹 action 处理
     */
    fun onSearchAction(query: String?, shadedText: String?) {
        // Only a blank query with shaded hint text follows actionInfo. Type 3 opens its top list
        // with subEntry set by recMode, 2 opens the result page for the blank query, and 1 sends
        // it through the delay. Anything else, or a missing actionInfo, goes to handleQuery, as
        // every typed query does.
        if (query.isNullOrBlank()) {
            if (!shadedText.isNullOrBlank()) {
                val info = actionInfo
                if (info != null) {
                    when (info.actionType) {
                        3 -> actionInfo?.actionResult?.let {
                            subEntry = if (recMode) "recommend_shading" else "sug_query_search"
                            openTopList(it.cid, it.shortName, recMode)
                        }
                        2 -> {
                            addressParam.query = query
                            openSearchResult(false, addressParam)
                        }
                        1 -> onQueryChanged(query)
                        else -> handleQuery(query)
                    }
                } else {
                    handleQuery(query)
                }
            } else {
                handleQuery(query)
            }
        } else {
            handleQuery(query)
        }
        // Any non-null query is reported, blank ones included.
        if (query != null) {
            searchKeyword(query, ACTION_SEARCH)
        }
    }

    /**
     * Keeps the current address coordinates for ensureCurrentAddress to reuse.
     */
    fun saveCurrentLocation() {
        if (addressParam.currentAddress != null) {
            lng = addressParam.currentAddress.lng
            lat = addressParam.currentAddress.lat
        }
    }

    /**
     * Fills a missing currentAddress from the saved lat and lng; an existing one is kept.
     */
    private fun ensureCurrentAddress() {
        if (addressParam.currentAddress == null) {
            val info = RpcPoiBaseInfo()
            info.lng = lng
            info.lat = lat
            addressParam.currentAddress = info
        }
    }

    fun requestRefresh() {
        refreshLiveData.value = true
    }

    fun needLogin(): Boolean {
        return false
    }

    /**
     * Inner, so the handler object created in searchHandler can call this ViewModel's methods.
     */
    open inner class SearchHandler(looper: Looper) : Handler(looper)

    /**
     * searchMode above zero selects way-point mode throughout the class. The ACTION constants are
     * the action names passed to searchKeyword.
     */
    companion object {
        const val SEARCH_MODE_NORMAL = 0
        const val SEARCH_MODE_WAY_POINT = 1
        const val ACTION_CLICK = "click"
        const val ACTION_SEARCH = "search"
        private const val TAG = "SearchAddressViewModel"
        private const val MSG_SEARCH = 15
        /**
         * Delay in milliseconds used by onQueryChanged.
         */
        private const val SEARCH_DELAY = 599
        /**
         * Defaults for recPageSize and recRequestSize when the experiment is not hit.
         */
        private const val REC_PAGE_SIZE = 15
        private const val REC_REQUEST_SIZE = 30
    }
}

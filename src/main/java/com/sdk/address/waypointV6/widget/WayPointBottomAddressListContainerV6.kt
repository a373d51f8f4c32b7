/*
 * Runs the bottom half of the waypoint address page: a list whose header holds home and company
 * shortcuts, a tip line, a tips bar and a search-record switch, with an error view and a progress
 * view beside it. A query enters through startSearch, is debounced on a main-thread Handler, and
 * reaches the WaypointPresenter as loadRecommend for a blank query or loadSuggest otherwise. The
 * public show* methods switch between the progress, error and list views, and showSearchResults
 * fills the adapter. Taps on list items and shortcuts end in PoiSelectListener calls, report
 * dialogs, or a picker page opened through AddressSdk. bindParam and setWayPointActivity must run
 * before any search or tap, because most methods read the lateinit poiSelectParam and
 * wayPointActivity.
 */
package com.sdk.address.waypointV6.widget

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import com.didi.sdk.keyreport.ReportEntry
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil
import com.didi.sdk.util.SPUtils
import com.sdk.address.AddressSdk
import com.sdk.address.AddressViewCache
import com.sdk.address.R
import com.sdk.address.address.AddressException
import com.sdk.address.address.AddressTrack
import com.sdk.address.address.DidiAddressTheme
import com.sdk.address.address.confirm.search.track.SearchOmegaTracker
import com.sdk.address.address.confirm.search.widget.SearchAddressTopTipView
import com.sdk.address.address.confirm.search.widget.SearchRecordSwitchView
import com.sdk.address.address.view.PoiSelectAddressAdapter
import com.sdk.address.address.view.PoiSelectFooterManager
import com.sdk.address.address.widget.CommonAddressViewV6
import com.sdk.address.report.ReportPoiActivity
import com.sdk.address.report.ReportReasonAdapter
import com.sdk.address.report.ReportReasonDialog
import com.sdk.address.report.ReportTrack
import com.sdk.address.util.AddressConverter
import com.sdk.address.util.AddressParamChecker
import com.sdk.address.util.AddressReporter
import com.sdk.address.util.MapEntranceUtil
import com.sdk.address.util.ScreenUtils
import com.sdk.address.waypointV6.WayPointActivityV6
import com.sdk.address.waypointV6.presenter.WaypointPresenter
import com.sdk.address.waypointV6.track.WayPointTracker
import com.didi.address.widget.EmptyView
import com.didi.address.widget.TouchListView
import com.sdk.poibase.ParamConverter
import com.sdk.poibase.PoiSelectCallback
import com.sdk.poibase.PoiBaseApiFactory
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.CommonAddressControlType
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.channel.ChannelInfo
import com.sdk.poibase.model.common.RpcCommonPoi
import com.sdk.poibase.model.recsug.RpcRecSug
import com.sdk.poibase.model.recsug.TipsBarInfo
import com.sdk.poibase.model.recsug.TipsInfo
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

/**
 * Builds its child views in the constructor. Its behaviour then depends on the values pushed in
 * through bindParam, setWayPointAddressPresenter, setAddressSelectedListener and
 * setWayPointActivity.
 */
class WayPointBottomAddressListContainerV6 : RelativeLayout {

    /**
     * Set by bindParam or startSearch. Reading it before either call throws
     * UninitializedPropertyAccessException, and every listener below reads it.
     */
    private lateinit var poiSelectParam: PoiSelectParam<*,*>

    /**
     * Host activity. It is used to launch pages and dialogs, and to skip dialogs once it is
     * finishing.
     */
    private lateinit var wayPointActivity: WayPointActivityV6
    /**
     * The last list given to showSearchResults. It is passed to the wrong-address report page.
     */
    private var rpcPoiList: ArrayList<RpcPoi>? = null

    private lateinit var errorView: EmptyView<*>
    private lateinit var contentListView: TouchListView
    private lateinit var contentAdapter: PoiSelectAddressAdapter
    private lateinit var headerView: ViewGroup
    private var searchRecordView: SearchRecordSwitchView? = null

    private lateinit var commonAddressLayout: ViewGroup
    private lateinit var headerCommonAddressView: CommonAddressViewV6

    private lateinit var tipsLayout: ViewGroup
    private lateinit var sugTipView: TextView
    private var tipsBarView: SearchAddressTopTipView? = null

    /**
     * Created lazily by findViewCached and emptied by clearViewCache.
     */
    private var viewCache: HashMap<Int, View>? = null

    private lateinit var sugTipLine: View

    private lateinit var progressLayout: ViewGroup

    private lateinit var wrongReportSpace: View
    
    /**
     * Created in initViews. It reports a tapped POI through reportPoiSelected.
     */
    private var manager: PoiSelectCallback? = null

    private var presenter: WaypointPresenter? = null

    /**
     * Message `what` value that marks a debounced query on the handler.
     */
    private val MSG_QUERY = 101

    /**
     * Minimum gap in milliseconds between two queries. A query that comes sooner is delayed by
     * this amount.
     */
    private val DELAY_MS = 201

    private lateinit var handler: Handler

    /**
     * Time in milliseconds of the last scheduleSearch call, whether that query was sent at once or
     * delayed.
     */
    private var lastQueryTime: Long = 0
    
    /**
     * Key used to fetch the overlay view from AddressViewCache in updateOverlayView.
     */
    private var pageType = 0

    private var addressSelectedListener: PoiSelectListener? = null

    /**
     * Set only when recommend results are shown. Click tracking measures the time from this point
     * to the tap.
     */
    private var contentShownTime: Long = 0

    /**
     * Both constructors call initViews in their bodies. In Kotlin these bodies run after all
     * property initializers, so itemClickListener and itemActionListener already exist when
     * initContentAdapter reads them.
     */
    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initViews()
    }

    fun setWayPointActivity(wayPointActivity: WayPointActivityV6) {
        this.wayPointActivity = wayPointActivity
    }

    /**
     * Inflates the layout, binds the header views, and wires the list, adapter, handler and footer
     * manager. The header is added before setAdapter, which is the order older ListView versions
     * require.
     */
    private fun initViews() {
        manager = PoiBaseApiFactory.createPoiBaseApi(context)
        LayoutInflater.from(context).inflate(R.layout.way_point_bottom_addrsss_list_container_v6, this)

        // A white spacer of at least 81 dp. It is attached as footer type 2 when the wrong-report
        // button is shown, so the button does not cover the last rows.
        wrongReportSpace = View(context)
        wrongReportSpace.setBackgroundColor(Color.WHITE)
        wrongReportSpace.minimumHeight = CommonPoiSelectUtil.dip2px(context, 81f)

        progressLayout = findViewById(R.id.way_point_layout_progress)
        errorView = findViewById(R.id.way_point_empty_view_error)

        // Only the add button does anything here. It opens the report page in add-new mode with
        // the current poiSelectParam.
        errorView.setEmptyAddressListener(object : EmptyView.AddressCallback<Any?> {

            override fun onAddressSelected(data: Any?) {

            }

            override fun onAddClick() {
                ReportTrack.openReportPage(wayPointActivity, poiSelectParam,
                    ReportEntry.DetailPageType.TYPE_ADD_NEW, null)
            }
        })

        contentListView = findViewById(R.id.way_point_list_content)

        // Inflated against contentListView only to get matching layout params, without attaching
        // it. updateMapChooseFooter adds it as a footer.
        mapSelectView = LayoutInflater.from(context).inflate(R.layout.poi_one_address_sug_map_select_entrance, contentListView, false)

        headerView = LayoutInflater.from(context).inflate(
            R.layout.poi_one_address_address_list_header_view_v6,
            contentListView, false) as ViewGroup

        searchRecordView = headerView.findViewById(R.id.search_record_view)
        commonAddressLayout = headerView.findViewById(R.id.layout_common_address_header) as ViewGroup
        headerCommonAddressView = headerView.findViewById(R.id.common_address_header) as CommonAddressViewV6
        tipsLayout = headerView.findViewById(R.id.layout_tips) as ViewGroup
        sugTipView = headerView.findViewById(R.id.sug_tips) as TextView
        tipsBarView = headerView.findViewById(R.id.tips_bar)
        sugTipLine = headerView.findViewById(R.id.sug_tips_line)

        initHeaderListeners()
        contentListView.addHeaderView(headerView)
        initContentAdapter()
        // Runs on the main looper, so startSearchQuery and the presenter calls always start on the
        // UI thread, even for delayed messages.
        handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what == MSG_QUERY) {
                    startSearchQuery(true, msg.obj as String)
                }
            }
        }
        // Created last because it wraps contentListView, which must already have its header and
        // adapter.
        footerManager = PoiSelectFooterManager(contentListView)
    }

    /**
     * Wires the shortcut row. The home and company handlers run the same steps with addressType 3
     * and flag 10 for home, and addressType 4 and flag 11 for company. Each handler ignores fast
     * double taps and asks for login when the user token is empty.
     */
    private fun initHeaderListeners() {
        headerCommonAddressView.setHomeClickListener(View.OnClickListener {
            if (ScreenUtils.isFastDoubleClick()) {
                return@OnClickListener
            }
            // getUserInfoCallback is read without a null check here, so these handlers need it set
            // on poiSelectParam.
            val userInfo = poiSelectParam.getUserInfoCallback
            if (TextUtils.isEmpty(userInfo.getToken())) {
                requestLogin()
                return@OnClickListener
            }

            val address = headerCommonAddressView.getHomeAddress()
            // Written on the shared poiSelectParam, not on a copy, so the value stays for later
            // searches: 0 after a direct tap and 1 after a "more" tap.
            poiSelectParam.isHomeAndCompanyMore = 0
            // A saved home address is handed straight to the listener as a selection with
            // fromRecommend false. With no saved address, a picker opens to set one.
            if (address != null) {
                WayPointTracker.trackHomeAddress(poiSelectParam, address)
                if (addressSelectedListener != null) {
                    addressSelectedListener?.onPoiSelected(
                        AddressConverter.toRpcPoi(address), false)
                }
            } else {
                // The picker gets a clone with the common-address row hidden and no
                // searchTextCallback, so that page shows neither.
                val param = poiSelectParam.clone()
                param.entrancePageId = "indvdestination"
                param.addressType = 3
                param.searchTextCallback = null
                param.commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW
                try {
                    val theme = DidiAddressTheme()
                    theme.defaultBackgroundColor = resources.getColor(R.color.poi_select_content_view_bg_color)
                    theme.enterPageAnim = R.anim.poi_one_address_right_in
                    theme.exitPageAnim = R.anim.poi_one_address_right_out
                    AddressSdk.createNavigatorWithTheme(wayPointActivity, theme).startPoiSelectWithFlag(
                        wayPointActivity, param,
                        10, false)
                } catch (e: AddressException) {
                    e.printStackTrace()
                }
            }
        })

        // The "more" button opens the revise/delete menu when a home address exists. Otherwise it
        // opens the same picker as a direct tap on an empty home slot.
        headerCommonAddressView.setHomeMoreClickListener(View.OnClickListener {
            if (ScreenUtils.isFastDoubleClick()) {
                return@OnClickListener
            }
            val userInfo = poiSelectParam.getUserInfoCallback
            if (TextUtils.isEmpty(userInfo.getToken())) {
                requestLogin()
                return@OnClickListener
            }
            val address = headerCommonAddressView.getHomeAddress()
            poiSelectParam.isHomeAndCompanyMore = 1

            val param = poiSelectParam.clone()
            param.entrancePageId = "indvdestination"
            param.addressType = 3
            param.searchTextCallback = null
            param.commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW
            // Copies the current home address into the picker param. Only the branch with no
            // address goes on to use that param.
            AddressReporter.fillCommonAddress(param, address)
            if (address != null) {
                showHomeAddressMenu(address)
            } else {
                try {
                    val theme = DidiAddressTheme()
                    theme.defaultBackgroundColor = resources.getColor(R.color.poi_select_content_view_bg_color)
                    theme.enterPageAnim = R.anim.poi_one_address_right_in
                    theme.exitPageAnim = R.anim.poi_one_address_right_out
                    AddressSdk.createNavigatorWithTheme(wayPointActivity, theme).startPoiSelectWithFlag(wayPointActivity,
                        param, 10, false)
                } catch (e: AddressException) {
                    e.printStackTrace()
                }
            }
        })

        // Same steps as the home handler, for the company slot.
        headerCommonAddressView.setCompanyClickListener(View.OnClickListener {
            if (ScreenUtils.isFastDoubleClick()) {
                return@OnClickListener
            }
            val userInfo = poiSelectParam.getUserInfoCallback
            if (TextUtils.isEmpty(userInfo.getToken())) {
                requestLogin()
                return@OnClickListener
            }

            val address = headerCommonAddressView.getCompanyAddress()
            poiSelectParam.isHomeAndCompanyMore = 0
            if (address != null) {
                WayPointTracker.trackCompanyAddress(poiSelectParam, address)
                if (addressSelectedListener != null) {
                    addressSelectedListener?.onPoiSelected(
                        AddressConverter.toRpcPoi(address), false)
                }
            } else {
                val param = poiSelectParam.clone()
                param.entrancePageId = "indvdestination"
                param.searchTextCallback = null
                param.addressType = 4
                param.commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW
                try {
                    val theme = DidiAddressTheme()
                    theme.defaultBackgroundColor = resources.getColor(R.color.poi_select_content_view_bg_color)
                    theme.enterPageAnim = R.anim.poi_one_address_right_in
                    theme.exitPageAnim = R.anim.poi_one_address_right_out
                    AddressSdk.createNavigatorWithTheme(wayPointActivity, theme).startPoiSelectWithFlag(
                        wayPointActivity, param,
                        11, false)
                } catch (e: AddressException) {
                    e.printStackTrace()
                }
            }
        })

        // Same steps as the home "more" handler, using showCompanyAddressMenu and flag 11.
        headerCommonAddressView.setCompanyMoreClickListener(View.OnClickListener {
            if (ScreenUtils.isFastDoubleClick()) {
                return@OnClickListener
            }
            val userInfo = poiSelectParam.getUserInfoCallback
            if (TextUtils.isEmpty(userInfo.getToken())) {
                requestLogin()
                return@OnClickListener
            }
            val address = headerCommonAddressView.getCompanyAddress()
            poiSelectParam.isHomeAndCompanyMore = 1

            val param = poiSelectParam.clone()
            param.entrancePageId = "indvdestination"
            param.searchTextCallback = null
            param.addressType = 4
            param.commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW
            AddressReporter.fillCommonAddress(param, address)
            if (address != null) {
                showCompanyAddressMenu(address)
            } else {
                try {
                    val theme = DidiAddressTheme()
                    theme.defaultBackgroundColor = resources.getColor(R.color.poi_select_content_view_bg_color)
                    theme.enterPageAnim = R.anim.poi_one_address_right_in
                    theme.exitPageAnim = R.anim.poi_one_address_right_out
                    AddressSdk.createNavigatorWithTheme(wayPointActivity, theme).startPoiSelectWithFlag(
                        wayPointActivity, param,
                        11, false)
                } catch (e: AddressException) {
                    e.printStackTrace()
                }
            }
        })


        // Unlike the other handlers, this one has no double-tap guard. It forwards a fixed keyword
        // so the listener can switch to map choosing.
        headerCommonAddressView.setDragMapClickListener {
            val userInfo = poiSelectParam.getUserInfoCallback
            if (TextUtils.isEmpty(userInfo?.getToken())) {
                requestLogin()
                return@setDragMapClickListener
            }
            WayPointTracker.trackIconClick(poiSelectParam)
            if (addressSelectedListener != null) {
                addressSelectedListener?.onKeywordChanged("top_tab_map_choose_t")
            }
        }
    }

    /**
     * The adapter also serves as the list's scroll listener. Row taps go to itemClickListener and
     * the adapter's select action goes to itemActionListener.
     */
    private fun initContentAdapter() {
        contentAdapter = PoiSelectAddressAdapter(context)
        contentAdapter.setOnPoiClickListener(itemClickListener)
        contentAdapter.setOnPoiSelectListener(itemActionListener)
        contentListView.setAdapter(contentAdapter)
        contentListView.setOnScrollListener(contentAdapter)
    }

    /**
     * Must run before startSearch and before any tap. It stores the page type used by
     * updateOverlayView and the param that every other method reads.
     */
    fun bindParam(pageType: Int, param: PoiSelectParam<*,*>) {
        this.pageType = pageType
        poiSelectParam = param
        if (poiSelectParam.commonAddressControlType == CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW) {
            setCommonAddressViewShow(true)
        } else {
            setCommonAddressViewShow(false)
        }
        // The map icon shows only when the global switch and the per-param flag are both on. Both
        // branches refresh the overlay.
        if (MapEntranceUtil.isMapEntranceEnabled() &&
            poiSelectParam.isDispalyDestinationMapEntranceV6) {

            headerCommonAddressView.setDragMapVisibility(View.VISIBLE)
            WayPointTracker.trackIconSwitch(poiSelectParam)
            updateOverlayView()
        } else {
            headerCommonAddressView.setDragMapVisibility(View.GONE)
            updateOverlayView()
        }
    }

    /**
     * Fetches the cached content view for pageType. If it has no parent, the view is added hidden
     * as the header's first child. A view already attached somewhere is kept as it is. A non-null
     * overlay keeps the tip layout and tips bar hidden.
     */
    private fun updateOverlayView() {
        overlayView = AddressViewCache.getInstance().getContentView(pageType)
        if (overlayView?.parent == null) {
            overlayView?.let {
                it.visibility = View.GONE
                headerView.addView(it, 0)
            }
        }
    }

    /**
     * Stores the param and address type, then debounces the query. The search itself runs later
     * from the handler.
     */
    fun startSearch(addressType: Int, param: PoiSelectParam<*,*>, query: String?) {
        poiSelectParam = param
        poiSelectParam.addressType = addressType
        scheduleSearch(query)
    }

    // 距上次查询不足 DELAY_MS 时延迟发送查询消息
    private fun scheduleSearch(query: String?) {
        poiSelectParam.query = query
        // Any pending query is cancelled first, so only the newest text is searched.
        handler.removeMessages(MSG_QUERY)
        val msg = Message.obtain()
        msg.obj = query
        msg.what = MSG_QUERY
        val now = System.currentTimeMillis()
        // Example: the last call was at 1000 ms and this one is at 1100 ms. The gap is 100, not
        // above 201, so the message is delayed 201 ms. At 1300 ms the gap is 300 and the message
        // goes at once.
        if (now - lastQueryTime > DELAY_MS) {
            handler.sendMessage(msg)
        } else {
            handler.sendMessageDelayed(msg, DELAY_MS.toLong())
        }
        // Updated even when the message is delayed. Each keystroke that comes within 201 ms of the
        // previous one therefore restarts the delay.
        lastQueryTime = now
    }


    /**
     * 是否显示常用地址
     * @param isShow
     */
    fun setCommonAddressViewShow(isShow: Boolean) {
        commonAddressLayout.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * tips内容提示
     *
     * @param tips
     */
    fun setAddressSugTips(tips: TipsInfo?) {
        // A blank or null content hides the tip text and its divider. tipsLayout's visibility is
        // not touched here.
        if (!TextUtils.isEmpty(tips?.content)) {
            sugTipView.text = tips?.content
            // Color.parseColor throws for a null or malformed value; a bad color is logged and
            // leaves the tip's colors as they were.
            try {
                sugTipView.setTextColor(Color.parseColor(tips?.content_color))
                tipsLayout.setBackgroundColor(Color.parseColor(tips!!.background_color))
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
            sugTipLine.visibility = View.VISIBLE
            sugTipView.visibility = View.VISIBLE
        } else {
            sugTipLine.visibility = View.GONE
            sugTipView.visibility = View.GONE
        }
    }


    /**
     * 设置家地址
     *
     * @param poi
     */
    fun setHomeAddress(poi: RpcCommonPoi?) {
        headerCommonAddressView.setHome(poi)
    }


    /**
     * 设置公司地址
     *
     * @param poi
     */
    fun setCompanyAddress(poi: RpcCommonPoi?) {
        headerCommonAddressView.setCompany(poi)
    }

    /**
     * Does nothing when isSearch is false. Otherwise it clears the wrong-report footer and sends
     * the query to the presenter. It returns without waiting for results.
     */
    fun startSearchQuery(isSearch: Boolean, query: String?) {
        if (isSearch) {
            // Trims every character at or below a space, so control characters count as blank too.
            // A query of "  \t" becomes empty and loads recommendations.
            val trimmedQuery = query?.trim { it <= ' ' }
            // Type 2 marks the recommend path and type 1 the suggest path. Passing false only
            // removes the footer and hides the button.
            updateWrongReportFooter(
                false,
                if (TextUtils.isEmpty(trimmedQuery)) 2 else 1)
            // Fills an empty departure time with the current Unix time in seconds. For example,
            // 1700000000123 ms becomes "1700000000". A value that is already set is kept.
            if (TextUtils.isEmpty(poiSelectParam.departure_time)) {
                poiSelectParam.departure_time = (System.currentTimeMillis() / 1000).toString()
            }

            if (TextUtils.isEmpty(trimmedQuery)) {
                presenter?.loadRecommend(poiSelectParam)
            } else {
                presenter?.loadSuggest(poiSelectParam, trimmedQuery, false)
            }

        }
    }


    fun setWayPointAddressPresenter(presenter: WaypointPresenter?) {
        this.presenter = presenter
    }

    fun showErrorView() {
        errorView.visibility = View.VISIBLE
    }

    fun showContentList() {
        progressLayout.visibility = View.GONE
        errorView.visibility = View.GONE
        contentListView.visibility = View.VISIBLE
    }

    /**
     * Keeps the list for the report page, shows the list view, and hands the data to the adapter.
     * Only recommend results restart the click timer.
     */
    fun showSearchResults(fromRecommend: Boolean,
                          extra: RpcRecSug.RecSugExtra?, poiList: ArrayList<RpcPoi>?, searchId: String?) {
        if (fromRecommend) {
            contentShownTime = System.currentTimeMillis()
        }
        this.rpcPoiList = poiList
        showContentList()
        contentAdapter.setData(fromRecommend, poiList, extra, searchId)
        contentAdapter.notifyDataSetChanged()
        // Sets stackFromBottom to true when it is false, then always back to false. The list
        // always ends anchored at the top.
        if (!contentListView.isStackFromBottom) {
            contentListView.setStackFromBottom(true)
        }
        contentListView.setStackFromBottom(false)
    }

    fun showLoading() {
        errorView.visibility = View.GONE
        contentListView.visibility = View.GONE
        progressLayout.visibility = View.VISIBLE
    }

    /**
     * Shows the no-result message. The add-address button is shown only when reporting is enabled
     * for the current param.
     */
    fun showNoResult() {
        updateWrongReportFooter(false, 1)
        progressLayout.visibility = View.GONE
        contentListView.visibility = View.GONE
        errorView.visibility = View.VISIBLE
        errorView.showError(resources.getString(R.string.poi_one_address_search_no_result))
        errorView.setAddAddressVisable(AddressParamChecker.isReportEnabled(poiSelectParam))
    }

    /**
     * Unlike showNoResult, this always hides the add-address button and leaves the wrong-report
     * footer alone.
     */
    fun showErrorMessage(message: String?) {
        progressLayout.visibility = View.GONE
        contentListView.visibility = View.GONE
        errorView.visibility = View.VISIBLE
        errorView.showError(message)
        errorView.setAddAddressVisable(false)
    }

    fun setAddressSelectedListener(listener: PoiSelectListener?) {
        addressSelectedListener = listener
    }

    /**
     * Handles row taps. Channel rows may hand off to searchChannelCallback and close the page.
     * Every other tap is tracked, reported through manager, and passed to the selection listener.
     */
    private val itemClickListener: PoiSelectAddressAdapter.OnPoiClickListener =
        object : PoiSelectAddressAdapter.OnPoiClickListener {
            override fun onPoiClick(fromRecommend: Boolean, data: RpcPoi?,
                                    extra: RpcRecSug.RecSugExtra?, index: Int, sugIndex: Int) {
                // A channel row always stops here. It does something only when the callback and a
                // non-empty jump URL are present. In that case the host activity finishes after
                // tracking.
                if (data != null && TextUtils.equals("channel", data.base_info.type)) {
                    if (poiSelectParam.searchChannelCallback != null &&
                        data.extend_info != null &&
                        data.extend_info.jumpInfo != null &&
                        !TextUtils.isEmpty(data.extend_info.jumpInfo.url)) {
                        poiSelectParam.searchChannelCallback.onChannelSelected(ChannelInfo(data.extend_info.jumpInfo.url), poiSelectParam.addressType)
                        // Example: recommendations were shown at 10000 ms and the tap comes at
                        // 12500 ms, so period is 2500. A suggestion tap measures from the last
                        // recommend display, because the timer is set only there.
                        val period = System.currentTimeMillis() - contentShownTime
                        WayPointTracker.trackSuggestList(poiSelectParam, index, sugIndex,
                            period, poiSelectParam.query, data)
                        wayPointActivity.finish()
                    }
                    return
                }

                if (data != null) {
                    val period = System.currentTimeMillis() - contentShownTime
                    if (fromRecommend) {
                        WayPointTracker.trackRecommendList(poiSelectParam, index,
                            period, data)
                    } else {
                        WayPointTracker.trackSuggestList(
                            poiSelectParam, index, sugIndex, period,
                            poiSelectParam.query, data
                        )
                    }

                    manager?.reportPoiSelected(poiSelectParam, data, null)
                }


                // Runs even when data is null. In that case tracking and reporting are skipped,
                // but the listener still gets null.
                addressSelectedListener?.onPoiSelected(data, fromRecommend)

            }
        }

    /**
     * The adapter's select action is used to delete a recommended address through the presenter.
     */
    private val itemActionListener: PoiSelectAddressAdapter.OnPoiSelectListener =
        object : PoiSelectAddressAdapter.OnPoiSelectListener {
            override fun onPoiSelected(rpcPoi: RpcPoi?) {
                //删除推荐地址;
                presenter?.deleteRecommend(poiSelectParam, rpcPoi)
            }
        }

    /**
     * The tip layout is shown only when asked and only when no overlay view is present.
     */
    fun setTipsLayoutViewShow(isShow: Boolean) {
        tipsLayout.visibility = if (isShow && null == overlayView) View.VISIBLE else View.GONE
    }


    /**
     * Changes visibility only when the state really differs. Hiding uses GONE, and an INVISIBLE
     * container stays INVISIBLE when hidden again.
     */
    fun setVisible(isVisibility: Boolean) {
        if (isVisibility && visibility != View.VISIBLE) {
            visibility = View.VISIBLE
        } else if (!isVisibility && visibility == View.VISIBLE) {
            visibility = View.GONE
        }
    }


    //region WrongReport 错误反馈
    fun updateWrongReportFooter(fromRecommend: Boolean, type: Int) {
        footerManager?.removeFooter(2, wrongReportSpace)
        findViewCached(R.id.mWrong_report_button).visibility = View.GONE
        if (fromRecommend) {
            if (!AddressParamChecker.isReportEnabled(poiSelectParam)) {
                return
            }
            when (type) {
                1 -> AddressTrack.trackSugWrongReportShow(1)
                2 -> AddressTrack.trackRecWrongReportShow(1)
            }
            findViewCached(R.id.mWrong_report_button).visibility = View.VISIBLE
            footerManager?.addFooter(2, wrongReportSpace)
            // Shifts the spacer down by 5 pixels after it is attached.
            wrongReportSpace.translationY = 5.toFloat()
            // The click listener is replaced on every call, so a tap tracks the type from the
            // latest call.
            findViewCached(R.id.mWrong_report_button).setOnClickListener {
                when (type) {
                    1 -> AddressTrack.trackSugWrongReportClick(1)
                    2 -> AddressTrack.trackRecWrongReportClick(1)
                }
                showReportDialog()
            }
        }
    }

    /**
     * Assigned in initViews. This null initializer runs before any constructor body, so it does
     * not undo that assignment.
     */
    private var mapSelectView: View? = null
    /**
     * Created in initViews and used to add and remove list footers by type key: 1 for map choosing
     * and 2 for the wrong-report spacer.
     */
    private var footerManager: PoiSelectFooterManager? = null
    private val TYPE_POI_MAP_CLICK = 1

    /**
     * Removes the map-choose footer first, so calling this repeatedly adds it at most once. When
     * supported, it tracks the display and adds the footer, and a tap on it sends a keyword to the
     * listener.
     */
    fun updateMapChooseFooter(isSupport: Boolean) {
        footerManager?.removeFooter(TYPE_POI_MAP_CLICK, mapSelectView)
        if (isSupport) {
            WayPointTracker.trackDropoffPickSwitch(poiSelectParam,
                poiSelectParam.query)
            footerManager?.addFooter(TYPE_POI_MAP_CLICK, mapSelectView)
            mapSelectView?.setOnClickListener {
                WayPointTracker.trackDropoffPickClick(poiSelectParam,
                    poiSelectParam.query)
                addressSelectedListener?.onKeywordChanged("sug_bottom_map_choose_t")
            }
        }
    }

    /**
     * Opens a bottom sheet with two choices: add an address or report a wrong address. It does
     * nothing once the host activity is finishing.
     */
    private fun showReportDialog() {
        if (wayPointActivity.isFinishing) {
            return
        }
        val addAddress = resources.getString(R.string.poi_one_address_add_address)
        val addressWrong = resources.getString(R.string.poi_one_address_address_wrong)
        val contentView = LayoutInflater.from(context).inflate(R.layout.poi_one_address_report_reasons, null)
        val dialog = ReportReasonDialog(wayPointActivity)
        val reasonContent = ArrayList<String>()
        reasonContent.add(addAddress)
        reasonContent.add(addressWrong)
        val adapter = ReportReasonAdapter(wayPointActivity, reasonContent)
        val listview = contentView.findViewById<View>(R.id.reason_list) as ListView
        listview.adapter = adapter
        listview.onItemClickListener = AdapterView.OnItemClickListener { _, view, position, _ ->
            if (view != null) {
                val content = reasonContent[position]
                if (!TextUtils.isEmpty(content)) {
                    // Choices are matched by their displayed text. If the two strings were equal,
                    // the add branch would always win.
                    if (addAddress == content) {
                        ReportTrack.openReportPage(wayPointActivity, poiSelectParam, ReportEntry.DetailPageType.TYPE_ADD_NEW, null)
                    } else if (addressWrong == content) {
                        val intent = Intent()
                        intent.setClass(wayPointActivity, ReportPoiActivity::class.java)
                        // The report activity has to read the extras under these exact keys,
                        // including the trailing space in the first key.
                        intent.putExtra("poi_select_param ", poiSelectParam as Serializable?)
                        intent.putExtra("rpc_poi_list", rpcPoiList as Serializable?)
                        wayPointActivity.startActivity(intent)
                    }
                }
                // The dialog closes after any row tap, even when no branch matched.
                dialog.dismiss()
            }
        }
        dialog.setContentView(contentView)
        // The window may be null, so the width, height and gravity changes are applied only when
        // it exists.
        val window = dialog.window
        var lp: WindowManager.LayoutParams? = null
        if (window != null) {
            lp = window.attributes
        }
        if (lp != null) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
        }
        if (lp != null) {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        window?.attributes = lp
        window?.setGravity(Gravity.BOTTOM)

        dialog.show()
        val cancelLayout = contentView.findViewById<View>(R.id.reason_cancel) as TextView
        cancelLayout.setOnClickListener { dialog.dismiss() }
        cancelLayout.setBackgroundResource(R.drawable.reason_cancel)
    }

    /**
     * Shows revise/delete choices for a saved home address. Revise opens the picker with
     * isHomeAndCompanySet 1 and flag 10. Delete sends the address to the presenter with
     * addressType 3.
     */
    private fun showHomeAddressMenu(rpcCommonPoi: RpcCommonPoi?) {
        if (wayPointActivity.isFinishing) {
            return
        }
        val revise = resources.getString(R.string.revise_home_address)
        val delete = resources.getString(R.string.delete_home_address)
        val contentView = LayoutInflater.from(context).inflate(R.layout.poi_one_address_report_reasons, null)
        val dialog = ReportReasonDialog(wayPointActivity)
        val reasonContent = ArrayList<String>()
        reasonContent.add(revise)
        reasonContent.add(delete)
        val adapter = ReportReasonAdapter(wayPointActivity, reasonContent)
        val listview = contentView.findViewById<View>(R.id.reason_list) as ListView
        listview.adapter = adapter
        listview.onItemClickListener = AdapterView.OnItemClickListener { _, view, position, _ ->
            if (view != null) {
                val content = reasonContent[position]
                if (!TextUtils.isEmpty(content)) {
                    if (revise == content) {
                        val param = poiSelectParam.clone()
                        param.entrancePageId = "indvdestination"
                        param.addressType = 3
                        param.searchTextCallback = null
                        param.commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW
                        param.isHomeAndCompanySet = 1
                        try {
                            val theme = DidiAddressTheme()
                            theme.defaultBackgroundColor = resources.getColor(R.color.poi_select_content_view_bg_color)
                            theme.enterPageAnim = R.anim.poi_one_address_right_in
                            theme.exitPageAnim = R.anim.poi_one_address_right_out
                            AddressSdk.createNavigatorWithTheme(wayPointActivity, theme).startPoiSelectWithFlag(
                                wayPointActivity, param,
                                10, false)
                        } catch (e: AddressException) {
                            e.printStackTrace()
                        }
                    } else if (delete == content) {
                        // Any exception from building or cloning the address param, or from the
                        // presenter call, is only logged, and the dialog still closes.
                        try {
                            val addressParam = ParamConverter.getAddressFromPoiSelectParam(poiSelectParam).clone()
                            addressParam.addressType = 3
                            presenter?.deleteCommonAddress(addressParam, context.getString(R.string.poi_one_address_home_param), rpcCommonPoi)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                dialog.dismiss()
            }
        }
        dialog.setContentView(contentView)
        val window = dialog.window!!
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = lp
        window.setGravity(Gravity.BOTTOM)

        dialog.show()
        val cancelLayout = contentView.findViewById<View>(R.id.reason_cancel) as TextView
        cancelLayout.setOnClickListener { dialog.dismiss() }
        cancelLayout.setBackgroundResource(R.drawable.reason_cancel)
    }

    /**
     * Company version of showHomeAddressMenu, with flag 11, addressType 4 and the company label.
     */
    private fun showCompanyAddressMenu(rpcCommonPoi: RpcCommonPoi?) {
        if (wayPointActivity.isFinishing) {
            return
        }
        val revise = resources.getString(R.string.revise_company_address)
        val delete = resources.getString(R.string.delete_company_address)
        val contentView = LayoutInflater.from(context).inflate(R.layout.poi_one_address_report_reasons, null)
        val dialog = ReportReasonDialog(wayPointActivity)
        val reasonContent = ArrayList<String>()
        reasonContent.add(revise)
        reasonContent.add(delete)
        val adapter = ReportReasonAdapter(wayPointActivity, reasonContent)
        val listview = contentView.findViewById<View>(R.id.reason_list) as ListView
        listview.adapter = adapter
        listview.onItemClickListener = AdapterView.OnItemClickListener { _, view, position, _ ->
            if (view != null) {
                val content = reasonContent[position]
                if (!TextUtils.isEmpty(content)) {
                    if (revise == content) {
                        val param = poiSelectParam.clone()
                        param.entrancePageId = "indvdestination"
                        param.searchTextCallback = null
                        param.addressType = 4
                        param.commonAddressControlType = CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW
                        param.isHomeAndCompanySet = 1
                        try {
                            val theme = DidiAddressTheme()
                            theme.defaultBackgroundColor = resources.getColor(R.color.poi_select_content_view_bg_color)
                            theme.enterPageAnim = R.anim.poi_one_address_right_in
                            theme.exitPageAnim = R.anim.poi_one_address_right_out
                            AddressSdk.createNavigatorWithTheme(wayPointActivity, theme).startPoiSelectWithFlag(
                                wayPointActivity, param,
                                11, false)
                        } catch (e: AddressException) {
                            e.printStackTrace()
                        }
                    } else if (delete == content) {
                        try {
                            val addressParam = ParamConverter.getAddressFromPoiSelectParam(poiSelectParam).clone()
                            addressParam.addressType = 4
                            presenter?.deleteCommonAddress(addressParam, context.getString(R.string.poi_one_address_company_param), rpcCommonPoi)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                dialog.dismiss()
            }
        }
        dialog.setContentView(contentView)
        val window = dialog.window!!
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = lp
        window.setGravity(Gravity.BOTTOM)

        dialog.show()
        val cancelLayout = contentView.findViewById<View>(R.id.reason_cancel) as TextView
        cancelLayout.setOnClickListener { dialog.dismiss() }
        cancelLayout.setBackgroundResource(R.drawable.reason_cancel)
    }

    /**
     * Asks the host to start login. It is skipped when no managerCallback is set or the activity
     * is finishing. currentAddress must be non-null, since its lat is read with !!.
     */
    fun requestLogin() {
        if (poiSelectParam.managerCallback == null) {
            return
        }
        if (wayPointActivity.isFinishing) {
            return
        }
        poiSelectParam.managerCallback.toLogin(
            wayPointActivity, poiSelectParam.currentAddress!!.lat,
            poiSelectParam.currentAddress.lng, wayPointActivity.packageName)
    }


    /**
     * Removes one row from the adapter's data.
     */
    fun updateItem(poi: RpcPoi?) {
        contentAdapter.removePoi(poi)
    }

    /**
     * The bar is hidden when there is no info or when an overlay view is present, but it is always
     * bound. A tap opens a search page for result with request code 11135 and a fixed tag.
     */
    fun setTipsBarInfo(tipsBarInfo: TipsBarInfo?, tipsExtra: String?, searchId: String?) {
        tipsBarView?.setVisibility(if (tipsBarInfo == null || overlayView != null) View.GONE else View.VISIBLE)
        tipsBarView?.apply {
            // The toggle callback stores whether the popup is shown, keyed by searchId. Both
            // callbacks need a non-null searchId.
            bind(tipsBarInfo, tipsExtra, { isPopShown ->
                SearchOmegaTracker.SearchRecordStore.saveTipToggle(poiSelectParam, searchId!!, isPopShown!!)
            }, View.OnClickListener {
                AddressSdk.createNavigator(this@WayPointBottomAddressListContainerV6.context).startPoiSelectForResultWithTag(wayPointActivity, poiSelectParam,
                    11135, "top_tip_content_search_entrance")
                SearchOmegaTracker.SearchRecordStore.trackTipClick(poiSelectParam, searchId!!)
            })
        }
    }

    /**
     * Shows the switch only when asked and a user-info callback exists. Showing it records the
     * current time under a per-user key. Each tap flips the open state and asks the presenter to
     * save it.
     */
    fun setSearchRecordView(isShow: Boolean) {
        if (null == searchRecordView) {
            return
        }
        if (isShow && poiSelectParam.getUserInfoCallback != null) {
            SPUtils.put(context,
                "SEARCH_RECORD_SWITCH" + poiSelectParam.getUserInfoCallback.getUid(),
                System.currentTimeMillis())
            searchRecordView?.visibility = VISIBLE
            searchRecordView!!.setOnSwitchListener {
                val open = !searchRecordView!!.isOpen
                searchRecordView!!.setSwitchBtn(open)
                presenter?.switchSearchRecord(poiSelectParam, open, searchRecordView)
            }
        } else {
            searchRecordView?.visibility = View.GONE
        }
    }

    fun setSearchRecordChecked(checked: Boolean) {
        searchRecordView?.setSwitchBtn(checked)
    }

    /**
     * Returns false when the switch view is absent.
     */
    fun isSearchRecordChecked(): Boolean = searchRecordView?.isOpen == true

    /**
     * Looks up each id once and keeps the view for later calls. The id must exist in this layout,
     * or the final !! throws NullPointerException.
     */
    fun findViewCached(id: Int): View {
        if (viewCache == null) viewCache = HashMap()
        if (viewCache?.get(id) == null) viewCache?.set(id, findViewById(id))
        return viewCache!![id]!!
    }

    /**
     * Cached views stay referenced until this is called.
     */
    fun clearViewCache() {
        if (viewCache != null) viewCache!!.clear()
    }

    /**
     * Set by updateOverlayView. While it is non-null, the tip layout and tips bar stay hidden.
     */
    private var overlayView: View? = null
}

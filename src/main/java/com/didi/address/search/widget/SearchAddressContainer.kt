/*
 * A FrameLayout that renders the address search page and relays the user's input to a
 * SearchAddressViewModel. initViews inflates the search box, the result ListView with its tips
 * header and history footer, the quick-entry rows, the filter area and the way-point container,
 * and wires local click handlers. createViewModel must run next: it fetches the ViewModel, binds
 * the text watcher and the close and scroll listeners, and chooses between the plain search box
 * and way-point mode. Until then viewModel is null and every handler that goes through it does
 * nothing. Afterwards typed text goes through textWatcher to requestSug, list clicks go through
 * adapterListener, and the ViewModel drives the page back through the public set…/show… methods.
 */
package com.didi.address.search.widget

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.didi.address.R
import com.didi.address.search.adapter.SearchAddressAdapter
import com.didi.address.search.viewmodel.SearchAddressViewModel
import com.didi.address.util.AddressTracker
import com.didi.address.util.ClickGuard
import com.didi.address.util.StatusBarUtil
import com.didi.address.widget.EditTextErasable
import com.didi.hawaii.utils.DisplayUtils
import com.didi.map.sdk.assistant.orange.OrangePresenter
import com.didi.map.sdk.assistant.orange.OrangePresenterFactory
import com.didi.map.sdk.assistant.orange.sug.SugOrangeView
import com.didi.nav.driving.common.filter.listener.OnFilterView
import com.didi.nav.driving.common.filter.widget.FilterLabelContainer
import com.didi.nav.driving.common.filter.widget.ToolBarView
import com.didi.nav.driving.glidewrapper.GlideWrapper
import com.didi.nav.driving.sdk.base.utils.PermissionUtil
import com.didi.nav.driving.sdk.base.utils.ViewMarginUtil
import com.sdk.poibase.AddressLog
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.RpcPoiExtendInfo
import com.sdk.poibase.model.poi.AddressAttribute
import com.sdk.poibase.model.recsug.ActionInfo
import com.sdk.poibase.model.recsug.QueryItemInfo
import com.sdk.poibase.model.recsug.RpcRecSug
import com.sdk.poibase.model.recsug.TipsInfo
import com.sdk.poibase.model.recsug.TopQueryInfo
import com.sdk.poibase.model.search.QueryActionParam
import com.sdk.poibase.model.search.RpcPoiWithParent
import kotlinx.android.synthetic.main.address_search_footer_view.view.*
import kotlinx.android.synthetic.main.address_search_list_container.view.*
import kotlinx.android.synthetic.main.address_search_tips_view.view.*

class SearchAddressContainer : FrameLayout {
    // QUERY_SEPARATOR joins the display names of query recommendations into one tracking string;
    // the two heights, in dp, are for the filter toolbar row with and without a brand filter.
    companion object {
        const val QUERY_SEPARATOR = "@#"
        private const val TOOLBAR_HEIGHT_DP = 52
        private const val COMPACT_HEIGHT_DP = 36
    }

    // Receives every click from the list adapter. Each callback first returns early on a fast
    // repeat click according to ClickGuard, and then forwards to the ViewModel, so nothing happens
    // before createViewModel.
    private val adapterListener = object : SearchAddressAdapter.ItemClickListener {
        // A city row was tapped: the query is limited to that city and run again. In mode 0 a
        // result page repeats the full search without scrolling to the top, and any other page
        // requests suggestions again; in way-point mode the query is only handed to the way-point
        // container.
        override fun onBaseInfoClick(poiBaseInfo: RpcPoiBaseInfo) {
            if (ClickGuard.isFastClick()) {
                return
            }
            viewModel?.let {
                // Milliseconds since the ViewModel's last request, as a string; e.g. a click 1500
                // ms after the request is tracked as "1500".
                val distance = (System.currentTimeMillis() - it.lastRequestTime).toString()
                val searchId = AddressTracker.getCityIndex(poiBaseInfo, it.getCityPoiList())
                AddressTracker.trackCityItemClick(it.addressParam, poiBaseInfo, searchId, distance, it.addressParam?.query)
                // cityLimit and city_id are set before the repeated request, so that request is
                // already restricted to the chosen city.
                it.addressParam.cityLimit = true
                it.addressParam.city_id = poiBaseInfo.city_id
                if (it.addressParam.searchMode == 0) {
                    if (it.isSearchResultPage()) {
                        applyQueryText(it.addressParam.query)
                        it.searchWithQuery(it.addressParam.query, autoScrollTop = false)
                    } else {
                        it.requestSug(it.addressParam.query)
                    }
                } else {
                    setWayPointQuery(it.addressParam.query)
                }
            }
            AddressLog.pageLog("SearchAddressContainer", "onCityItemClicked poiBaseInfo =" + poiBaseInfo.toString())
        }

        // A detail row, which may have a parent POI, was tapped; the pair is wrapped in
        // RpcPoiWithParent and handed to onRecItemClick.
        override fun onPoiDetailClick(isRec: Boolean,
                                      currentPoi: RpcPoi?, extra: RpcRecSug.RecSugExtra?,
                                      position: Int, subPosition: Int, extraInfo: String?, parentPoi: RpcPoi?) {
            if (ClickGuard.isFastClick()) {
                return
            }

            val rpcPoiWithParent = RpcPoiWithParent().apply {
                if (parentPoi != null) {
                    this.parentPoi = parentPoi
                    // When the parent carries jumpInfo, its content is overwritten with a fixed
                    // label and the same jumpInfo object is attached to currentPoi, so both POIs
                    // share one instance. If currentPoi has no extend_info, a new one is created
                    // that holds only this jumpInfo.
                    if (parentPoi.extend_info?.jumpInfo != null) {
                        parentPoi.extend_info.jumpInfo.content = "路线"
                        if (currentPoi?.extend_info == null) {
                            currentPoi?.extend_info = RpcPoiExtendInfo().apply {
                                this.jumpInfo = parentPoi.extend_info.jumpInfo
                            }
                        } else {
                            currentPoi?.extend_info?.jumpInfo = parentPoi.extend_info.jumpInfo
                        }
                    }
                }
                // currentPoi is stored even when it is null; only the parent link and the jumpInfo
                // copy depend on their inputs.
                this.currentPoi = currentPoi
            }

            viewModel?.onRecItemClick(isRec, extraInfo, rpcPoiWithParent, position, subPosition)
            // Empties the search box without firing textWatcher, so the selection does not start a
            // new suggestion request.
            setTextWithoutWatcher("")
            AddressLog.pageLog("SearchAddressContainer",
                    "onPoiItemSelected selectedPoi =" + currentPoi?.toString() +
                            ", RpcPoiWithParent=" + rpcPoiWithParent.toString()
            )
        }

        // A query row was tapped. Rows without base_info are only logged, because onPoiClicked
        // reads base_info.displayname without a null check.
        override fun onPoiClick(isRec: Boolean, poi: RpcPoi?, position: Int) {
            if (ClickGuard.isFastClick()) {
                return
            }
            if (poi?.base_info != null) {
                // The entry mode is set before onPoiClicked so that the search or jump it starts
                // carries the right source tag.
                viewModel?.setPoiByMode(if (isRec) "recommend_history" else "sug_query_suggestion")
                onPoiClicked(poi, isRec)
                viewModel?.let {
                    AddressTracker.trackQueryPoiClick(it.addressParam, poi.base_info, it.searchId)
                }
            }
            AddressLog.pageLog("SearchAddressContainer", "onQueryItemSelected queryPoi =" + poi?.toString())
        }

        // A row was swiped away; the ViewModel deletes it by its adapter position.
        override fun onSweep(isRec: Boolean, poi: RpcPoi?, position: Int) {
            if (ClickGuard.isFastClick()) {
                return
            }
            viewModel?.deleteRecPoi(position, poi)
            AddressLog.pageLog("SearchAddressContainer", "onDeleteClicked poi =" + poi?.toString())
        }
    }
    // Footer holding the more-history, clear-history and unfold controls; assigned in initViews,
    // and updateFooterVisibility shows or hides it.
    private lateinit var mFooterView: View
    // Non-null only after initVoiceAssistant ran with isSupportVoiceAssistant set; every later
    // call on it is null-safe.
    private var voiceAssistant: OrangePresenter? = null
    // Filter label row, created on first use in refreshFilterViews and reused afterwards.
    private var labelContainer: FilterLabelContainer? = null
    // Created on first access, which is initListAdapter inside initViews.
    private val mAddressListAdapter by lazy { SearchAddressAdapter(context) }
    // Registered on the search box only by bindViewModelListeners and detached around programmatic
    // edits by setTextWithoutWatcher.
    private val textWatcher = object : TextWatcher {
        // Shows the voice assistant while the box is empty and stops it as soon as any text is
        // present.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            setVoiceAssistantViewVisible(s)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        // Each edit requests suggestions for the text with leading and trailing characters up to
        // the space removed; e.g. "  home\n" is sent as "home", and all-blank input is sent as "".
        override fun afterTextChanged(text: Editable) {
            val s = text.toString()
            viewModel?.requestSug(s.trim { it <= ' ' })
        }
    }

    // Kotlin runs all property initializers before this body, so initViews can already use
    // editorActionListener, textWatcher and the lazy adapter.
    constructor(context: Context?): super(context) {
        initViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }
    // Set only by createViewModel; null until then, and every use is null-safe.
    private var viewModel: SearchAddressViewModel? = null
    // Screen position of the list, filled by setRecSugData; only the y value at index 1 is read,
    // in onInterceptTouchEvent.
    private val locationOnScreen = intArrayOf(0, 0)
    // Handles the keyboard's search key. With an empty box and a hint other than the default
    // end-address text, the hint search is tracked, and searchKeyword receives both the typed text
    // and the hint. The keyboard is hidden afterwards.
    private val editorActionListener = TextView.OnEditorActionListener { view, actionId, event ->
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val input = findViewById<EditTextErasable>(R.id.edit_search_address).text?.toString()
            var defaultInput = findViewById<EditTextErasable>(R.id.edit_search_address).hint.toString()
            if (input.isNullOrEmpty() && defaultInput != resources.getString(R.string.address_search_end)) {
                AddressTracker.trackHintSearch(defaultInput)
            }
            viewModel?.searchKeyword(input, defaultInput)
            hideKeyboard()
        }
        // Returning false leaves the action unconsumed, so the editor's own handling still runs.
        false
    }

    // Inflates the page into this FrameLayout and wires the listeners that do not need the
    // ViewModel; the header has to be added before the adapter is set in initListAdapter.
    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.address_search_list_container, this)

        val headerView = LayoutInflater.from(context).inflate(R.layout.address_search_tips_view, list_content, false) as ViewGroup
        list_content.addHeaderView(headerView)

        mFooterView = LayoutInflater.from(context).inflate(R.layout.address_search_footer_view, list_content, false) as ViewGroup
        list_content.addFooterView(mFooterView)

        // The click is tracked before the fast-click check, so repeated taps are all tracked. An
        // accepted tap switches to record mode and loads the full history.
        more_history.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AddressTracker.trackMoreHistoryClick(viewModel?.addressParam)
                if (ClickGuard.isFastClick()) {
                    return
                }
                viewModel?.let {
                   it.setRecMode(true)
                   it.fetchRecData(it.addressParam)
                }
            }
        })
        // As with more_history, tracking runs before the fast-click check; the actual clearing
        // waits for confirmation in showClearHistoryDialog.
        clear_history.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                viewModel?.let {
                    AddressTracker.trackClearHistoryClick(it.addressParam, it.getHistoryPoiList())
                }
                if (ClickGuard.isFastClick()) {
                    return
                }
                showClearHistoryDialog()
            }
        })
        // Unfold asks the ViewModel to restore the folded search results.
        tv_unfold.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickGuard.isFastClick()) {
                    return
                }
                viewModel?.recoverSearch()
            }
        })

        // The clear icon resets both the record list and the search text in the ViewModel and
        // closes any open toolbar filter.
        edit_search_address.setClearListener(object : EditTextErasable.ClearClickListener{
            override fun onClearClick() {
                viewModel?.apply {
                    clearRecList()
                    clearSearchText()
                }
                collapseToolBar()
                AddressTracker.trackClearInputClick(viewModel?.addressParam)
            }
        })
        // hideKeyboard makes the box unfocusable, so a touch makes it focusable again before the
        // editor handles the event; returning false lets the editor still process the touch.
        edit_search_address.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                setSearchAddressFocusable(true)
                collapseToolBar()
                return false
            }
        })

        // Label and quick-entry taps share handleQueryItemClick; the last argument tells it
        // whether the tap came from the secondary row.
        quick_entrance_layout
                .setOnLabelClickListener(object : LabelView.OnLabelClickListener {
                    override fun onLabelClick(queryInfo: QueryItemInfo, position: Int) {
                        handleQueryItemClick(queryInfo, position, false)
                    }
                })
        sub_quick_entrance_layout
                .setOnClickQuickEntryListener(object : QuickEntryView.OnQuickEntryClickListener {

                    override fun onQuickEntryClick(queryInfo: QueryItemInfo, position: Int) {
                        handleQueryItemClick(queryInfo, position, true)
                    }

                })
        edit_search_address.setOnEditorActionListener(editorActionListener)

        initListAdapter()
    }

    // Hides the unfold link and the whole footer, then recomputes the list's top corners.
    fun resetListState() {
        tv_unfold.visibility = View.GONE
        mFooterView.visibility = View.GONE
        updateTopBorders()
    }

    // ll_toolbar_container holds at most one child, the ToolBarView added in refreshFilterViews,
    // so index 0 is the toolbar; deselecting closes its open filter.
    fun collapseToolBar() {
        if (ll_toolbar_container.childCount > 0) {
            val toolBarView = ll_toolbar_container.getChildAt(0) as ToolBarView
            toolBarView.deselectOthers()
        }
    }

    // Asks before deleting the history. The positive button deletes through the ViewModel and then
    // tracks the confirmation with the history list as it stands after deleteHistory; both buttons
    // dismiss the dialog.
    private fun showClearHistoryDialog() {
        if (null == context) {
            return
        }
        val dialog = AddressSearchDialog(context)
        dialog.withMessage(context.getString(R.string.address_search_whether_to_clear_history_text))
                .withPositiveText(context.getString(R.string.address_search_clear_now_text))
                .withNegativeText(context.getString(R.string.address_search_cancle))
                .withIcon(-1)
                .withListener(object : AddressSearchDialog.ButtonListener {

                    override fun onPositiveClick() {
                        viewModel?.let {
                            it.deleteHistory()
                            AddressTracker.trackClearHistoryConfirm(it.addressParam, it.getHistoryPoiList())
                        }
                        dialog.dismiss()
                    }

                    override fun onNegativeClick() {
                        dialog.dismiss()
                    }

                })
                .show()
    }

    // Binds the listeners that come from the ViewModel; called once from createViewModel.
    private fun bindViewModelListeners() {
        viewModel?.let {
            close_btn.setOnClickListener(it.searchClickListener)
            tv_cancel.setOnClickListener(it.searchClickListener)
            fl_search_back.setOnClickListener(it.searchClickListener)
            // A ListView keeps a single scroll listener, so this one forwards every callback to
            // both the adapter registered in initListAdapter and the ViewModel.
            val vmScrollListener = it.scrollListener
            list_content.setOnScrollListener(object : AbsListView.OnScrollListener {
                override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                    mAddressListAdapter.onScrollStateChanged(view, scrollState)
                    vmScrollListener?.onScrollStateChanged(view, scrollState)
                }

                override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                    mAddressListAdapter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount)
                    vmScrollListener?.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount)
                }
            })
        }
        // The watcher is attached only here, after createViewModel has already put any initial
        // query into the box, so that text does not trigger a suggestion request.
        findViewById<EditTextErasable>(R.id.edit_search_address).addTextChangedListener(textWatcher)
    }

    // Empty or null text starts the voice assistant and any other text stops it; nothing happens
    // when no assistant was created.
    fun setVoiceAssistantViewVisible(text: CharSequence?) {
        if (TextUtils.isEmpty(text)) {
            voiceAssistant?.onStart()
            AddressLog.pageLog("SearchAddressContainer", "sug text is null, voice assistant onShow")
        } else {
            voiceAssistant?.onStop()
            AddressLog.pageLog("SearchAddressContainer", "sug text is not null, voice assistant onHide")
        }
    }

    // The adapter also serves as the first scroll listener; bindViewModelListeners later replaces
    // it with one that forwards to both the adapter and the ViewModel.
    private fun initListAdapter() {
        mAddressListAdapter.setListener(adapterListener)
        list_content.adapter = mAddressListAdapter
        list_content.setOnScrollListener(mAddressListAdapter)
    }

    // A null tip or one with empty content hides the notice bar; otherwise the bar shows the
    // content.
    fun setAddressSugTips(tips: TipsInfo?) {
        if (tips == null || TextUtils.isEmpty(tips.content)) {
            findViewById<TextView>(R.id.notice_view).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.notice_view).text = tips.content
            // content_color and background_color are applied only when they are parseable color
            // strings. An exception from Color.parseColor is swallowed.
            try {
                findViewById<TextView>(R.id.notice_view).setTextColor(Color.parseColor(tips.content_color))
                findViewById<TextView>(R.id.notice_view).setBackgroundColor(Color.parseColor(tips.background_color))
            } catch (e: Exception) {
            }
            findViewById<TextView>(R.id.notice_view).visibility = View.VISIBLE
        }
    }

    // With a null fragment nothing is created and the container stays unbound. With a stored
    // query, the text is placed in the box with the cursor at its end; when needClearQuery is set,
    // the query in the ViewModel is cleared and the visible text is fully selected, so the next
    // keystroke replaces it.
    fun createViewModel(fragment: Fragment?) {
        if (fragment != null) {
            viewModel = ViewModelProviders.of(fragment).get(SearchAddressViewModel::class.java)
            viewModel?.let {
                if (!it.addressParam?.query.isNullOrEmpty()) {
                    findViewById<EditTextErasable>(R.id.edit_search_address).setText(it.addressParam.query)
                    findViewById<EditTextErasable>(R.id.edit_search_address).setSelection(it.addressParam.query.length)
                    if (it.addressParam.needClearQuery) {
                        it.clearQuery()
                        findViewById<EditTextErasable>(R.id.edit_search_address).selectAll()
                    }
                    findViewById<EditTextErasable>(R.id.edit_search_address).isSelected = false
                }
            }
            bindViewModelListeners()
            updateSearchMode(fragment)
            AddressLog.pageLog("SearchAddressContainer", "createViewModel by Fragment")
        }
    }

    // Creates the voice assistant only when addressParam allows it, attaches its view, and
    // initialises it with the ViewModel's location provider and action executor.
    private fun initVoiceAssistant() {
        viewModel?.let {
            if (it.addressParam.isSupportVoiceAssistant) {
                var bundle = Bundle()
                bundle.putString("param_caller", it.addressParam.callerId)
                voiceAssistant = OrangePresenterFactory.createPresenter(context, "rec_page", bundle)
                AddressLog.pageLog("SearchAddressContainer", "voice assistant bindView, onCreate")
                voiceAssistant?.attachView(findViewById<SugOrangeView>(R.id.voice_assistant_view))
                val orangeBuilder = OrangePresenter.Builder.create()
                        .setContainer(findViewById<FrameLayout>(R.id.voice_assistant_attach_layout))
                        .setExecutor(it.locationProvider)
                        .setCallback(it.actionExecutor)
                        .build()
                voiceAssistant?.init(orangeBuilder)
            }
        }
    }

    // A searchMode above 0 replaces the search box and cancel button with the way-point container
    // and returns early, so no voice assistant is created in that mode. Any other mode, or a null
    // addressParam, shows the plain search box and sets up the voice assistant.
    private fun updateSearchMode(fragment: Fragment?) {
        viewModel?.addressParam?.let {
            if (it.searchMode!! > 0) {
                findViewById<EditTextErasable>(R.id.edit_search_address).visibility = View.GONE
                tv_cancel.visibility = View.GONE
                way_point_container.visibility = View.VISIBLE
                adjustHeaderPadding()
                if (null != fragment) {
                    way_point_container.bindFragment(fragment)
                }
                way_point_container.refreshWayPoints()
                AddressLog.pageLog("SearchAddressContainer", "initWayPointViews onShow searchMode =" + viewModel?.addressParam?.searchMode)
                return
            }
        }
        findViewById<EditTextErasable>(R.id.edit_search_address).visibility = View.VISIBLE
        tv_cancel.visibility = View.VISIBLE
        way_point_container.visibility = View.GONE
        initVoiceAssistant()
        AddressLog.pageLog("SearchAddressContainer", "initWayPointViews gone")
    }

    // Sets a 4 dp margin on the search header through ViewMarginUtil; used only in way-point mode.
    private fun adjustHeaderPadding() {
        ViewMarginUtil.updateMargin(search_header_layout, DisplayUtils.dip2px(context, 4f))
    }

    // Switches from loading or error to the result list.
    fun showListView() {
        progress_bar_layout.visibility = View.GONE
        empty_view_error.visibility = View.GONE
        list_content.visibility = View.VISIBLE
    }

    // Pushes new data to the adapter and then refreshes the footer and the top corners, which both
    // depend on the new rows. The list position on screen is recorded for onInterceptTouchEvent,
    // and the list scrolls back to the first row unless keepScrollPosition is set.
    fun setRecSugData(isRec: Boolean, extra: RpcRecSug.RecSugExtra?, list: ArrayList<RpcPoi>?, keepScrollPosition: Boolean = false) {
        viewModel?.addressParam?.let {
            mAddressListAdapter.setSweepable(it.isRecSupportDelete)
        }
        mAddressListAdapter.setData(isRec, list, extra)
        updateFooterVisibility()
        updateTopBorders()
        list_content.getLocationOnScreen(locationOnScreen)
        if (!keepScrollPosition) {
            list_content.smoothScrollToPosition(0)
        }
    }

    // Rebuilds the filter area from the ViewModel. The toolbar is touched only outside the result
    // page, and the ToolBarView is created once and then kept. The label row is shown whenever
    // brandFilter has values. The divider is recomputed at the end because it depends on which of
    // these children ended up visible.
    fun refreshFilterViews() {
        viewModel?.let {
            if (!it.isSearchResultPage()) {
                if (it.barList.isNullOrEmpty()) {
                    hideToolBar()
                    AddressLog.pageLog("SearchAddressContainer", "setToolBarData ToolBarView Gone")
                } else {
                    ll_toolbar_container.visibility = View.VISIBLE
                    if (ll_toolbar_container.childCount == 0) {
                        ll_toolbar_container.addView(ToolBarView(context).apply {
                            setFilterItems(it.barList, it.secondaryFilterListener,
                                    object : OnFilterView {
                                        override fun onShow() {
                                            fl_filter_bg.visibility = View.VISIBLE
                                        }

                                        override fun onDismiss() {
                                            fl_filter_bg.visibility = View.GONE
                                        }
                                    }, "card")
                            // Tapping the dimmed background closes the open filter; onShow and
                            // onDismiss toggle that background.
                            fl_filter_bg.setOnClickListener { deselectOthers() }
                        })
                    }
                    // The row is 52 dp high, or 36 dp when a brand filter will sit in a label row
                    // below it; a 16 dp top padding is applied to the container.
                    val mHeight = DisplayUtils.dip2px(context,
                            (if (it.brandFilter == null) TOOLBAR_HEIGHT_DP else COMPACT_HEIGHT_DP).toFloat())
                    val llContainerParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight)
                    ll_toolbar_container.setPadding(0, DisplayUtils.dip2px(context, 16f), 0, 0)
                    ll_toolbar_container.layoutParams = llContainerParams
                    AddressLog.pageLog("SearchAddressContainer", "setToolBarData ToolBarView VISIBLE")
                }
            }
            if (it.brandFilter?.valueList.isNullOrEmpty()) {
                hideLabelView()
                AddressLog.pageLog("SearchAddressContainer", "setLabelViewGone LabelView GONE")
            } else {
                // If a label container exists, removeAllViews returns Unit and run is skipped;
                // only a null container leads to a new one.
                labelContainer?.removeAllViews() ?: run {
                    labelContainer = FilterLabelContainer(context)
                }
                // On the result page label choices go to resultFilterListener, elsewhere to the
                // same secondaryFilterListener that the toolbar uses.
                labelContainer?.bindFilter(it.brandFilter,
                        if (it.isSearchResultPage()) it.resultFilterListener else it.secondaryFilterListener)
                if (hsv_container.childCount > 0) {
                    hsv_container.removeAllViews()
                }
                hsv_container.addView(labelContainer)
                // Without a toolbar above it, the label row is the top element and gets the
                // rounded-top background.
                val bgRes = if (it.barList.isNullOrEmpty())
                    R.drawable.address_container_top_radius_bg
                else R.drawable.address_item_normal_bg
                hsv_container.background = ContextCompat.getDrawable(context, bgRes)
                hsv_container.visibility = View.VISIBLE
                AddressLog.pageLog("SearchAddressContainer", "setToolBarData LabelView VISIBLE")
            }
            updateDividerVisibility()
        }
    }


    // Clears both filter rows and hides the divider area along with them.
    fun resetFilterViews() {
        hideToolBar()
        hideLabelView()
        updateDividerVisibility()
    }

    // Removes the ToolBarView as well, so the next refreshFilterViews creates a new one.
    private fun hideToolBar() {
        if (ll_toolbar_container.visibility == View.VISIBLE) {
            ll_toolbar_container.visibility = View.GONE
        }
        if (ll_toolbar_container.childCount > 0) {
            ll_toolbar_container.removeAllViews()
        }
    }

    private fun hideLabelView() {
        hsv_container.visibility = View.GONE
        hsv_container.removeAllViews()
    }

    // The filter area and its divider are shown only when some child other than the divider itself
    // is visible; e.g. a GONE toolbar next to a VISIBLE label row gives VISIBLE, and a container
    // that holds only the divider gives GONE.
    fun updateDividerVisibility() {
        val visibility = if (ll_container.childCount > 0) {
            var find: Boolean = false
            for (i in 0 until ll_container.childCount) {
                val child = ll_container.getChildAt(i)
                if (child.visibility == View.VISIBLE && child.id != R.id.divide) {
                    find = true
                    break
                }
            }
            if (find) View.VISIBLE else View.GONE
        } else {
            View.GONE
        }
        divide.visibility = visibility
        ll_container.visibility = visibility
    }

    // Two cases. In record mode with a non-empty history, the footer shows the history actions:
    // more history only when an overflow list exists, and clear history only when
    // isRecSupportDelete is true. Otherwise those actions are hidden, and the footer stays visible
    // only to show the unfold link when folded results exist.
    private fun updateFooterVisibility() {
        val hasHistory = viewModel?.let {
            it.isRecMode() && !it.recPoiList.isNullOrEmpty()
        } ?: false
        val footerVisibility = if (hasHistory) {
            val wholeVisibility = if (viewModel?.getOverflowPoiList().isNullOrEmpty()) View.GONE else View.VISIBLE
            more_history.visibility = wholeVisibility
            more_line.visibility = wholeVisibility
            clear_line.visibility = View.VISIBLE
            tv_unfold.visibility = View.GONE
            clear_history.visibility = if (hasHistory && viewModel?.addressParam?.isRecSupportDelete == true) View.VISIBLE else View.GONE
            View.VISIBLE
        } else {
            more_history.visibility = View.GONE
            more_line.visibility = View.GONE
            clear_line.visibility = View.GONE
            clear_history.visibility = View.GONE

            if (viewModel?.getFoldPoiList().isNullOrEmpty()) {
                tv_unfold.visibility = View.GONE
                View.GONE
            } else {
                tv_unfold.visibility = View.VISIBLE
                container_footer.visibility = View.VISIBLE
                View.VISIBLE
            }
        }
        container_footer.visibility = footerVisibility
    }

    // Hides the list, the error view and both quick-entry rows before showing the spinner. The
    // spinner's background gets rounded top corners only when no filter area is visible above it,
    // which is why updateDividerVisibility runs first.
    fun showLoading() {
        empty_view_error.visibility = View.GONE
        list_content.visibility = View.GONE
        if (quick_entrance_layout.visibility == View.VISIBLE) {
            quick_entrance_layout.visibility = View.GONE
        }
        if (sub_quick_entrance_layout.visibility == View.VISIBLE) {
            sub_quick_entrance_layout.visibility = View.GONE
        }
        updateDividerVisibility()
        val bgRes = if (ll_container.visibility == View.VISIBLE)
            R.drawable.address_item_normal_bg
        else R.drawable.address_container_top_radius_bg
        progress_bar_layout.background = ContextCompat.getDrawable(context, bgRes)
        progress_bar_layout.visibility = View.VISIBLE
    }

    // Replaces the list with the fixed no-result message.
    fun showNoResult() {
        progress_bar_layout.visibility = View.GONE
        list_content.visibility = View.GONE
        empty_view_error.visibility = View.VISIBLE
        empty_view_error.showError(resources.getString(R.string.address_sug_no_result_text))
    }


    // When the quick-entry row is hidden, the error view is the top element and gets the
    // rounded-top background; otherwise the list's top corners are hidden and the plain background
    // is used.
    fun showErrorState(message: String?, showImage: Boolean = true) {
        progress_bar_layout.visibility = View.GONE
        list_content.visibility = View.GONE
        if (isQuickEntryHidden()) {
            empty_view_error.setBackgroundResource(R.drawable.address_container_top_radius_bg)
        } else {
            search_list_left_top.visibility = View.GONE
            search_list_right_top.visibility = View.GONE
            empty_view_error.setBackgroundResource(R.drawable.address_item_normal_bg)
        }
        empty_view_error.visibility = View.VISIBLE
        empty_view_error.showError(message)
        image_error.visibility = if (showImage) View.VISIBLE else View.GONE
    }

    fun setTipsLayoutViewShow(isShow: Boolean) {
        findViewById<TextView>(R.id.notice_view).visibility = if (isShow) View.VISIBLE else View.GONE
    }

    // Only the first entry is used. Blank text falls back to updateHint, and a non-blank color
    // recolours the hint.
    fun setHint(shadedTextList: List<ActionInfo>?) {
        if (shadedTextList.isNullOrEmpty()) {
            updateHint()
        } else {
            try {
                // setHint and its tracking run before the color is parsed, so an unparseable color
                // still leaves the new hint text in place; the exception is swallowed.
                shadedTextList[0].let {
                    if (it.text.isNullOrBlank()) {
                        updateHint()
                    } else {
                        setHint(it.text)
                        AddressTracker.trackHintShow(it.text, "recommend")
                    }
                    if (!it.color.isNullOrBlank()) {
                        edit_search_address.setHintTextColor(Color.parseColor(it.color))
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    // The hint priority is the configured searchHint, then the start-address text when addressType
    // is 1, then the end-address text. editorActionListener compares the hint with that
    // end-address text.
    fun updateHint() {
        val hint = viewModel?.addressParam?.searchHint
        if (!hint.isNullOrEmpty()) {
            edit_search_address.hint = hint
        } else if (viewModel?.addressParam?.addressType == 1) {
            edit_search_address.hint = resources.getString(R.string.address_search_start)
        } else {
            edit_search_address.hint = resources.getString(R.string.address_search_end)
        }
    }

    fun setHint(hint: String?) {
        edit_search_address.hint = hint
    }

    // Sets both focus flags together, because a touch can focus the field only when
    // isFocusableInTouchMode is true.
    fun setSearchAddressFocusable(isFocusable: Boolean) {
        edit_search_address.isFocusable = isFocusable
        edit_search_address.isFocusableInTouchMode = isFocusable
    }

    fun focusSearchInput() {
        setSearchAddressFocusable(true)
        edit_search_address.requestFocus()
    }

    // The field loses focusability first, so it cannot grab focus again right after the keyboard
    // closes; with no window token, as when detached, only that step happens.
    fun hideKeyboard() {
        setSearchAddressFocusable(false)
        val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        val token = windowToken
        if (token != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(token, 0)
        }
    }

    // Replaces the header rows with one view per recommended query. Their display names are joined
    // with QUERY_SEPARATOR for tracking; e.g. "A", "B" and "C" give "A@#B@#C", and a missing name
    // leaves an empty segment.
    fun setQueryRecData(list: List<RpcPoi>?) {
        header_container.removeAllViews()
        if (!list.isNullOrEmpty()) {
            header_container.visibility = View.VISIBLE
            val buffer = StringBuffer()
            val max = list.size - 1
            list.forEachIndexed { i, poi ->
                buffer.append(poi.base_info?.displayname ?: "")
                if (max != i) {
                    buffer.append(QUERY_SEPARATOR)
                }
            }
            AddressTracker.trackQueryRecShow(viewModel?.addressParam, buffer.toString())

            list.forEachIndexed { index, poi ->
                val queryItemView = LayoutInflater.from(context).inflate(R.layout.address_search_query_item, list_content, false)
                        as RelativeLayout

                // Only rows with a display name get text and a click handler, which also keeps
                // onPoiClicked from reading a missing base_info; each click tracks the joined
                // string and the row's index.
                if (!poi.base_info?.displayname.isNullOrEmpty()) {
                    val view = queryItemView.findViewById<TextView>(R.id.sug_query_name)
                    view.text = buildHighlightedName(poi)
                    view.paint.isFakeBoldText = true
                    queryItemView.setOnClickListener {
                        viewModel?.setPoiByMode("sug_query_suggestion")
                        onPoiClicked(poi, false)
                        AddressTracker.trackQueryRecClick(viewModel?.addressParam, buffer.toString(), index)
                    }
                }
                // The icon is loaded from pre_logo_url at the intrinsic size of the default POI
                // icon, or at 0 by 0 when that drawable is missing.
                poi.extend_info?.let { extendInfo ->
                    val defaultIcon = ContextCompat.getDrawable(context, R.drawable.dgp_search_icon_poi)
                    GlideWrapper.with(context.applicationContext).setUrl(extendInfo.pre_logo_url)
                            .setWidth(defaultIcon?.intrinsicWidth ?: 0)
                            .setHeight(defaultIcon?.intrinsicHeight ?: 0)
                            .into(queryItemView.findViewById(R.id.sug_query_icon))
                }
                header_container.addView(queryItemView)
            }
        }

    }

    // Colours the parts of the display name given by displayname_attribute, each span covering
    // [location, location + length); e.g. location 0 and length 3 with color "#FF0000" colours the
    // first three characters. If any color fails to parse or a range falls outside the name, the
    // exception is caught and the plain name is returned, dropping spans already applied.
    private fun buildHighlightedName(poi: RpcPoi): CharSequence {
        poi.base_info ?: return ""
        var attributeList: List<AddressAttribute>? = null
        poi.extend_info?.let {
            attributeList = it.displayname_attribute
        }
        val displayName = poi.base_info.displayname
        if (attributeList.isNullOrEmpty()) {
            return displayName
        }

        val spannableString = SpannableString(displayName)
        try {
            attributeList?.forEach {
                val color = ForegroundColorSpan(Color.parseColor(it.color))
                spannableString.setSpan(color, it.location, it.location + it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return spannableString
        } catch (e: Exception) {
        }
        return displayName
    }

    // Without a ViewModel the labels are bound as if in record mode.
    fun setLabelData(topQueryInfo: TopQueryInfo?) {
        quick_entrance_layout.bindLabels(topQueryInfo, viewModel?.isRecMode() ?: true)
    }

    // Binds the secondary quick entries with flags from addressParam, again treating a missing
    // ViewModel as record mode; the top-query info is cached in the ViewModel only when the row
    // actually ended up visible.
    fun setSubQuickEntranceData(queryInfo: TopQueryInfo?) {
        val isShowLocation = viewModel?.addressParam?.isShowLocation == true
        val isShowCollection = viewModel?.addressParam?.isShowCollection == true
        val uid = viewModel?.addressParam?.getUserInfoCallback?.uid ?: ""
        sub_quick_entrance_layout.bindQuickEntries(queryInfo, uid, viewModel?.isRecMode()
                ?: true, isShowLocation, isShowCollection, viewModel?.addressParam?.is80BubblePageInto
                ?: false, viewModel?.selectType ?: 0)
        if (sub_quick_entrance_layout.visibility == View.VISIBLE) {
            viewModel?.setCachedTopQueryInfo(queryInfo)
        }
    }

    // Tracks the secondary-row source first, then dispatches by type. The five special types each
    // return early and so skip the final query-item tracking. Any other type fills the query text:
    // on the result page it searches immediately and scrolls to the top, and elsewhere it sets the
    // text through textWatcher and selects it.
    private fun handleQueryItemClick(info: QueryItemInfo, position: Int, fromSubEntry: Boolean) {
        if (ClickGuard.isFastClick()) {
            return
        }
        viewModel?.let {
            if (fromSubEntry) {
                AddressTracker.trackSubEntryClick(it.addressParam, info.type)
            }
            when (info.type) {
                "top_list" -> {
                    it.setPoiByMode("recommend_button")
                    it.topListInfo?.subEntry = it.subEntry
                    it.jumpToPoi("top_list", null, true, isActionResult = false, topListParam = viewModel?.topListInfo)
                    return
                }
                "poi_collect" -> {
                    hideKeyboard()
                    it.actionLiveData?.value = true
                    AddressTracker.trackCollectClick(it.addressParam)
                    return
                }
                "home" -> {
                    // Home and company pass whether the stored POI lacks base_info, together with
                    // fixed numeric codes, to onSelectPoi.
                    it.onSelectPoi(context, it.homePoi.base_info == null, it.homePoi, 3, 3002)
                    return
                }
                "company" -> {
                    it.onSelectPoi(context, it.companyPoi.base_info == null, it.companyPoi, 4, 3003)
                    return
                }
                "my_pos" -> {
                    // The permission is checked only when the context is a FragmentActivity; with
                    // any other context locating runs without this check.
                    if (context is FragmentActivity
                            && !PermissionUtil.hasLocationPermission(context as FragmentActivity)) {
                        it.showToast(R.string.address_my_location_acquisition_failed)
                        return
                    }
                    it.locateMyPosition()
                    return
                }
                else -> {
                }
            }
            if (it.isSearchResultPage()) {
                applyQueryText(info.displayName)
                it.searchWithQuery(queryInfo = info.displayName, autoScrollTop = true)
            } else {
                edit_search_address.setText(info.displayName)
                edit_search_address.selectAll()
            }

            AddressTracker.trackQueryItemClick(it.addressParam, position, (System.currentTimeMillis() - it.lastRequestTime).toString())
        }
    }

    // Blank input leaves the current text and selects it all; any other input replaces the text
    // without requesting suggestions.
    fun applyQueryText(queryInfo: String) {
        if (queryInfo.isNullOrBlank()) {
            selectAllText()
        } else {
            setTextWithoutWatcher(queryInfo)
        }
    }

    // The watcher is detached around setText so that no suggestion request is sent. Because
    // onTextChanged is then skipped, the voice assistant visibility is updated here by hand.
    fun setTextWithoutWatcher(queryInfo: String) {
        edit_search_address.removeTextChangedListener(textWatcher)
        edit_search_address.setText(queryInfo)
        setVoiceAssistantViewVisible(queryInfo)
        edit_search_address.addTextChangedListener(textWatcher)
    }

    private fun selectAllText() {
        edit_search_address.selectAll()
    }


    // Expects base_info to be non-null; both callers check that. In mode 0 the POI's actionType
    // decides the outcome: 1 puts the name in the box, which fires textWatcher; 2 opens the search
    // result; 3 jumps to the top list built from actionResult; anything else goes through
    // selectQueryText. In way-point mode only the way-point query is set, and in both modes the
    // click is reported with sendRecAction.
    fun onPoiClicked(rpcPoi: RpcPoi, isRec: Boolean) {
        val displayName = rpcPoi.base_info.displayname
        viewModel?.let {
            if (it.addressParam.searchMode == 0) {
                when (rpcPoi.extend_info?.actionType) {
                    1 -> {
                        findViewById<EditTextErasable>(R.id.edit_search_address).setText(displayName)
                        findViewById<EditTextErasable>(R.id.edit_search_address).setSelection(displayName.length)
                    }
                    2 ->
                        it.openSearchResult(false, it.addressParam)
                    3 -> {
                        val queryActionParam = QueryActionParam()
                        // When actionResult is null the jump still happens, with an empty
                        // QueryActionParam, and only a log line marks it.
                        rpcPoi.extend_info?.actionResult?.let { actionResult ->
                            queryActionParam.cid = actionResult.cid
                            queryActionParam.displayName = actionResult.shortName
                            queryActionParam.subEntry = it.subEntry
                        } ?: AddressLog.pageLog("SearchAddressContainer", "onQueryItemSelected rpcPoi.extend_info.actionResult is bull, isRec =" + isRec)
                        it.jumpToPoi("top_list", null, isRec, isActionResult = true, topListParam = queryActionParam)
                    }
                    else -> selectQueryText(it, displayName)
                }
            } else {
                setWayPointQuery(displayName)
            }
            it.sendRecAction(displayName, "click")
        }
    }

    // On the result page the query is applied without the watcher and searched at once, scrolling
    // to the top only when the current query is blank; elsewhere the text is set through the
    // watcher, which requests suggestions, with the cursor at its end.
    private fun selectQueryText(vm: SearchAddressViewModel, query: String) {
        viewModel?.let {
            if (it.isSearchResultPage()) {
                applyQueryText(query)
                vm.searchWithQuery(queryInfo = query, autoScrollTop = it.addressParam.query.isNullOrBlank())
            } else {
                findViewById<EditTextErasable>(R.id.edit_search_address).setText(query)
                findViewById<EditTextErasable>(R.id.edit_search_address).setSelection(query.length)
            }
        }
    }

    // A null info is ignored.
    fun setWayPointInfo(info: RpcPoiBaseInfo?) {
        info?.let {
            way_point_container.setWayPointInfo(it)
        }
    }

    fun setWayPointIndex(index: Int) {
        way_point_container.setWayPointIndex(index)
    }

    fun setWayPointQuery(query: String) {
        way_point_container.setWayPointQuery(query)
    }

    // Forward the host's lifecycle to the voice assistant; both are no-ops when no assistant was
    // created.
    fun pauseVoiceAssistant() {
        voiceAssistant?.onPause()
        AddressLog.pageLog("SearchAddressContainer", "voice assistant onPause")
    }

    // When the box already has text after resuming, the assistant is stopped again and the field
    // takes focus with its text selected.
    fun resumeVoiceAssistant() {
        voiceAssistant?.onResume()
        AddressLog.pageLog("SearchAddressContainer", "voice assistant onResume")
        if (!TextUtils.isEmpty(edit_search_address.text)) {
            voiceAssistant?.onStop()
            focusSearchInput()
            selectAllText()
            AddressLog.pageLog("SearchAddressContainer", "sug text is not null, voice assistant onHide")
        }
    }

    // Also detaches adapterListener, so later adapter callbacks no longer reach this container or
    // its ViewModel.
    fun destroyVoiceAssistant() {
        AddressLog.pageLog("SearchAddressContainer", "voice assistant onDestroyView")
        voiceAssistant?.onDestroy()
        mAddressListAdapter.setListener(null)
    }

    // Only updates the ViewModel's load-more flag; since super is returned, the touch is never
    // intercepted here.
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let {
            // Loading more is allowed only when the touch's screen y is greater than the list's top y
            // recorded in locationOnScreen by setRecSugData. Until the first setRecSugData call
            // that value is 0, so every touch with a positive y allows it.
            viewModel?.setCanLoadMore(java.lang.Float.compare(locationOnScreen[1].toFloat(), it.rawY) < 0)
        }
        return super.onInterceptTouchEvent(ev)
    }

    // Moves the parent CoordinatorLayout, not this view, down by the status bar height plus 8 dp;
    // nothing changes when the parent is of another type or its layout params have no margins.
    fun adjustCoordinatorMargin() {
        val statusBarHeight = StatusBarUtil.getStatusBarHeight(context?.applicationContext)
        val margin = DisplayUtils.dip2px(context, 8f) + statusBarHeight
        (parent as? CoordinatorLayout)?.run {
            // The params are assigned back so that the new margin triggers a new layout.
            val mlp = this.layoutParams
            if (mlp is ViewGroup.MarginLayoutParams) {
                mlp.topMargin = margin
                this.layoutParams = mlp
            }
        }
    }

    fun getEditText(): EditText {
        return edit_search_address
    }

    // Notifies the adapter first, because the decision below reads its row count.
    fun updateTopBorders() {
        mAddressListAdapter.notifyDataSetChanged()
        if (shouldShowTopBorder()) {
            search_list_left_top.visibility = View.VISIBLE
            search_list_right_top.visibility = View.VISIBLE
        } else {
            search_list_left_top.visibility = View.GONE
            search_list_right_top.visibility = View.GONE
        }
    }

    // Corners are shown when the list has rows and none of the three areas that can sit above it
    // is visible; when the list is empty, they are shown only when the last result in the
    // ViewModel carries a non-empty queryResult.
    private fun shouldShowTopBorder(): Boolean {
        return when {
            mAddressListAdapter.count > 0 && sub_quick_entrance_layout.visibility != View.VISIBLE &&
                    hsv_container.visibility != View.VISIBLE && ll_toolbar_container.visibility != View.VISIBLE -> true
            else -> hasRecSugResult()
        }
    }

    private fun hasRecSugResult(): Boolean {
        val has = viewModel?.let {
            val rpcRecSug = it.resultLiveData?.value
            if (rpcRecSug is RpcRecSug) {
                !rpcRecSug.queryResult.isNullOrEmpty()
            } else false
        } ?: false
        return mAddressListAdapter.count == 0 && has
    }

    // Reads only the secondary quick-entry row; showErrorState picks the error background from it.
    private fun isQuickEntryHidden(): Boolean {
        return sub_quick_entrance_layout.visibility != View.VISIBLE
    }

    // Sets text through the normal path, so textWatcher fires and suggestions are requested.
    internal fun setText(text: CharSequence) {
        edit_search_address.setText(text)
    }

    // The footer is recomputed only when no overflow list exists; the list itself is always
    // redrawn.
    fun refreshListAdapter() {
        if (viewModel?.getOverflowPoiList().isNullOrEmpty()) {
            updateFooterVisibility()
        }
        mAddressListAdapter.notifyDataSetChanged()
    }
}

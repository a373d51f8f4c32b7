/*
 * Hosts an address search page inside a bottom sheet and closes it when the sheet is collapsed,
 * finishing the activity or popping the back stack. onCreateView first copies AddressParam and the
 * start, way point and end POIs from the fragment arguments or the activity intent into the
 * fragment-scoped SearchAddressViewModel. Only then does it register the observers and bind the
 * container, since both read that parameter. From then on, view model live data drives
 * SearchAddressContainer, and the nested SheetCallback turns sheet drags and slides into keyboard
 * hiding, a background fade and closing. The collection page is opened with request code 8888 and
 * its chosen POI comes back through onActivityResult.
 */
package com.didi.address.search

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.didi.address.R
import com.didi.address.collection.CollectionActivity
import com.didi.address.collection.CollectionManager
import com.didi.address.search.callback.CallbackRegistry
import com.didi.address.search.callback.SearchAddressListener
import com.didi.address.search.result.SearchResultRegistry
import com.didi.address.search.viewmodel.SearchAddressViewModel
import com.didi.address.search.widget.SearchAddressContainer
import com.didi.address.search.widget.ToggleLayout
import com.didi.address.util.AddressTracker
import com.didi.address.util.ClickGuard
import com.didi.address.util.StatusBarUtil
import com.didi.map.sdk.assistant.ui.keyboard.KeyboardHeightHelper
import com.didi.map.sdk.assistant.ui.keyboard.KeyboardHeightListener
import com.didi.nav.driving.sdk.base.PageTimeFragment
import com.didi.sdk.util.TextUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.sdk.poibase.AddressLog
import com.sdk.poibase.AddressParam
import com.sdk.poibase.util.ParamConverter
import com.sdk.poibase.data.storage.RecPoiDataManager
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.recsug.RpcRecSug
import com.sdk.poibase.model.search.RpcPoiWithParent

/**
 * Search address main fragment.
 */
class SearchAddressFragment : PageTimeFragment() {
    /**
     * Set in bindContainer and null until then, so every observer and lifecycle method reaches it
     * through safe calls.
     */
    private var container: SearchAddressContainer? = null
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    /**
     * Created with the fragment and attached to the behavior in bindContainer; it calls back into
     * this fragment's container, view model and alphaAnimator.
     */
    private var bottomSheetCallback: SheetCallback? = SheetCallback(this)
    /**
     * Scoped to this fragment through ViewModelProviders.of(this), so the instance is created on
     * first access and kept by the fragment's ViewModelStore.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(SearchAddressViewModel::class.java)
    }
    /**
     * Holds the most recently started background fade so onDestroy can cancel it.
     */
    private var alphaAnimator: ObjectAnimator? = null

    /**
     * Registered on the container in setupKeyboardListener and unregistered in onDestroyView.
     */
    private var keyboardHelper: KeyboardHeightHelper? = null

    /**
     * Defers popBackStack so closePage can hand it to fragmentHelper.execute instead of popping
     * inline.
     */
    private class PopBackStackRunnable internal constructor(private val manager: FragmentManager) : Runnable {
        override fun run() {
            manager.popBackStack()
        }
    }

    /**
     * Reacts to bottom sheet changes: dragging hides input UI, collapsing closes the page, and
     * sliding fades the background layout.
     */
    private class SheetCallback internal constructor(private val fragment: SearchAddressFragment)
        : BottomSheetBehavior.BottomSheetCallback() {
        /**
         * shouldFade lets only one fade-out start per trip below the threshold; isFadingIn records
         * that it ran so the matching fade-in happens once; lastOffset detects upward movement.
         */
        private var shouldFade: Boolean = true
        private var isFadingIn: Boolean = false
        private var lastOffset: Float = 0f

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_DRAGGING -> {
                    fragment.container?.hideKeyboard()
                    fragment.container?.collapseToolBar()
                    // expand bottom sheet
                    if (fragment.viewModel.canLoadMore && fragment.viewModel.searchCount != 0) {
                        fragment.bottomSheetBehavior?.let {
                            it.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                    }
                }
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    // The close is tracked as "rec" when the query is empty and as "sug"
                    // otherwise, with the fixed value 2 passed alongside.
                    val type = if (TextUtil.isEmpty(fragment.viewModel.addressParam.query)) "rec" else "sug"
                    AddressTracker.trackClose(fragment.viewModel.addressParam, type, 2)
                    fragment.closePage()
                }
                else -> {
                }
            }
        }

        /**
         * Trace: at 0.9 the offset is above 0.8, so alpha 0.9 is posted. Dropping to 0.7 starts
         * one 150 ms fade from 0.7 to 0 and clears shouldFade, so further offsets below 0.8 do
         * nothing. Rising to 0.85 runs a fade from 0 to 0.85 because isFadingIn is set and the
         * offset grew. After that, offsets above 0.8 are posted directly as alpha.
         */
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            val backgroundLayout =
                    fragment.view?.findViewById<FrameLayout>(R.id.background_layout)
            if (backgroundLayout != null) {
                if (slideOffset < SLIDE_THRESHOLD) {
                    if (shouldFade) {
                        shouldFade = false
                        isFadingIn = true
                        fragment.alphaAnimator =
                                ObjectAnimator.ofFloat(backgroundLayout, "alpha", slideOffset, 0f)
                        fragment.alphaAnimator?.let {
                            it.duration = ANIMATION_DURATION.toLong()
                            it.start()
                        }
                    }
                } else {
                    shouldFade = true
                    if (isFadingIn && slideOffset > lastOffset) {
                        isFadingIn = false
                        fragment.alphaAnimator =
                                ObjectAnimator.ofFloat(backgroundLayout, "alpha", 0f, slideOffset)
                        fragment.alphaAnimator?.let {
                            it.duration = ANIMATION_DURATION.toLong()
                            it.start()
                        }
                    } else {
                        backgroundLayout.let {
                            it.post(AlphaRunnable(it, this, slideOffset))
                        }
                    }
                }
            }
            // Updated on every callback, even when the background layout is missing, so the next
            // upward-motion check compares with the latest offset.
            lastOffset = slideOffset
        }

        /**
         * Applies one alpha value to the layout when run from the layout's message queue.
         */
        private class AlphaRunnable internal constructor(
                private val layout: FrameLayout,
                private val sheet: SheetCallback,
                private val alpha: Float) : Runnable {

            override fun run() {
                layout.alpha = alpha
            }
        }

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            : View? {
        val view = inflater.inflate(R.layout.address_search_activity, container, false)

        // With neither arguments nor an intent there is nothing to read, so the page closes and
        // the bare inflated view is returned without observers or container binding.
        if (arguments == null && activity?.intent == null) {
            closePage()
            return view
        }
        var bundle: Bundle? = arguments
        // Arguments win only when they carry "ExtraAddressParam"; otherwise the same four keys are
        // read from the activity intent. The casts are unchecked, so a value of another type
        // throws ClassCastException.
        if (bundle?.getSerializable("ExtraAddressParam") != null) {
            bundle?.let {
                it.getSerializable("ExtraAddressParam")?.let {
                    viewModel.addressParam = it as AddressParam
                }
                it.getSerializable("search_params_start")?.let {
                    viewModel.startWayPoint = it as RpcPoiWithParent
                }
                it.getSerializable("search_params_waypoint")?.let {
                    viewModel.wayPointList = it as ArrayList<RpcPoiWithParent>
                }
                it.getSerializable("search_params_end")?.let {
                    viewModel.endWayPoint = it as RpcPoiWithParent
                }

            }
        } else {
            activity?.intent?.also { intent ->
                intent.getSerializableExtra("ExtraAddressParam")?.let {
                    viewModel.addressParam = it as AddressParam
                }
                intent.getSerializableExtra("search_params_start")?.let {
                    viewModel.startWayPoint = it as RpcPoiWithParent
                }
                intent.getSerializableExtra("search_params_waypoint")?.let {
                    viewModel.wayPointList = it as ArrayList<RpcPoiWithParent>
                }
                intent.getSerializableExtra("search_params_end")?.let {
                    viewModel.endWayPoint = it as RpcPoiWithParent
                }
                AddressLog.info(TAG, "onCreateView intent = " + intent.toString())
            }
        }
        // These three view model calls run before the null check below and use the addressParam
        // just loaded.
        viewModel.bindFragmentManager(fragmentManager)
        viewModel.addressParam.recCount = viewModel.recRequestSize
        viewModel.updateRequestSearchType()
        if (viewModel.addressParam == null) {
            AddressLog.info(TAG, "ViewModel.addressParam is null")
            closePage()
            return view
        } else {
            if (viewModel.addressParam.currentAddress !== null && viewModel.addressParam.currentAddress === viewModel.addressParam.targetAddress) {
                viewModel.addressParam.targetAddress = viewModel.addressParam.currentAddress.clone()
            }
            // A font scale of 0 keeps the current configuration. Any other value replaces the
            // fragment's resources configuration with defaults carrying only that scale.
            if (viewModel.addressParam.fontScale != 0f) {
                val resources = super.getResources()
                val config = Configuration()
                config.setToDefaults()
                config.fontScale = viewModel.addressParam.fontScale
                resources.updateConfiguration(config, resources.displayMetrics)
            }
            // With a non-blank key and isClosePage false, outside code can close this page through
            // CallbackRegistry, and any result left under the same key is cleared. onDestroy
            // removes both entries.
            if (!viewModel.addressParam.isClosePage && !viewModel.addressParam.openAddressKey.isNullOrBlank()) {
                CallbackRegistry.getInstance().registerCallback(
                        viewModel.addressParam.openAddressKey,
                        object : SearchAddressListener {
                            override fun onClose() {
                                closePage()
                            }
                        }
                )
                SearchResultRegistry.find(viewModel.addressParam.openAddressKey)?.onClear()
            }
        }
        if (viewModel.addressParam.currentAddress !== null && viewModel.addressParam.currentAddress === viewModel.addressParam.targetAddress) { // 避免因为引用一样而导致出发地终点地址都被修改
            viewModel.addressParam.targetAddress = viewModel.addressParam.currentAddress.clone()
        }
        // The location sync, status bar, recommendation storage init, observers, container and
        // keyboard listener follow in this order, after the parameter checks above.
        viewModel.syncCurrentLocation()
        StatusBarUtil.setTransparentStatusBar(activity)

        context?.let {
            RecPoiDataManager.getInstance().init(it.applicationContext)
        }

        bindEvents()
        bindContainer(view)
        setupKeyboardListener()
        return view
    }

    /**
     * Registers every live data observer with this fragment as lifecycle owner; called from
     * onCreateView before bindContainer, so early emissions that find no container do nothing.
     */
    private fun bindEvents() {
        observeCancelState()
        observeSugState()
        observeSugList()
        observeClear()
        observeRecSug()
        observeHintResource()
        observeClosePage()
        observeLoginRequest()
        observeCollection()
        observeCurrentAddress()
        observeTabIndex()
        observeFocusable()
        observeClearState()
        observeText()
        observeLoading()
        observeQuery()
        observeShowLogin()
        AddressLog.info(TAG, "bindEvent")
    }

    private fun observeQuery() {
        viewModel.topListLiveData.observe(this, Observer {
            it.let {
                container?.apply {
                    // A blank value clears the hint before the text is set, and
                    // setTextWithoutWatcher keeps the text watcher from reacting.
                    if (it.isNullOrBlank()) {
                        setHint("")
                    }
                    setTextWithoutWatcher(it)
                }
            }
        })
    }

    private fun observeText() {
        // Unlike observeQuery, voice input goes through setText and not setTextWithoutWatcher.
        viewModel.voiceQueryLiveData.observe(this, Observer {
            container?.apply {
                setText(it)
            }
        })
    }

    private fun observeCancelState() {
        viewModel.dismissLiveData.observe(this, Observer {
            container?.updateTopBorders()
        })
    }

    private fun observeLoading() {
        viewModel.cacheChangedLiveData.observe(this, Observer {
            container?.apply {
                showListView()
                resetListState()
            }
        })
    }

    private fun observeShowLogin() {
        viewModel.refreshLiveData.observe(this, Observer {
            viewModel.navUtils.refresh(activity, true)
        })
    }

    private fun observeClearState() {
        viewModel.scrollingLiveData.observe(this, Observer {
            // Any non-null value hides the keyboard, whatever it holds.
            if (it != null) {
                container?.hideKeyboard()
            }
        })
    }

    private fun observeFocusable() {
        viewModel.editSearchLiveData.observe(this, Observer {
            // A null value is ignored; otherwise it sets whether the search field can take focus.
            it?.let { flag -> container?.setSearchAddressFocusable(flag) }
        })
    }

    private fun observeTabIndex() {
        viewModel.emptyHintLiveData.observe(this, Observer {
            // The emitted index must be non-null; it is forwarded as the way point index.
            container?.setWayPointIndex(it!!)
        })
    }

    private fun observeCurrentAddress() {
        viewModel.poiInfoLiveData.observe(this, Observer {
            container?.setWayPointInfo(it)
        })
    }

    private fun observeCollection() {
        viewModel.actionLiveData.observe(this, Observer {
            // When managerCallback reports no login, the observer hands off to finishLiveData
            // instead of opening the collection page; observeLoginRequest reacts to that live
            // data.
            val managerCallback = viewModel.addressParam.managerCallback
            if (!managerCallback.isLogined) {
                viewModel.finishLiveData.b(true)
                return@Observer
            }
            val intent = Intent(context!!.applicationContext, CollectionActivity::class.java)
            viewModel.addressParam?.let {
                // Edits go to a clone, so the view model's own parameter stays unchanged.
                // searchMode is set to 0, and addressType 5 is replaced by selectType.
                val newParam = it.clone()
                newParam.searchMode = 0
                if (newParam.addressType == 5) {
                    newParam.addressType = viewModel.selectType
                }
                intent.putExtra("ExtraAddressParam", newParam)
            }
            // Code 8888 is matched in onActivityResult, which resumes the page timer paused here.
            startActivityForResult(intent, 8888)
            pausePageTimer()
        })
    }

    private fun observeLoginRequest() {
        viewModel.finishLiveData.observe(this, Observer {
            viewModel.addressParam?.let {
                // Without a current address the login request is skipped, because toLogin needs
                // its lat and lng.
                val currentPoi = it.currentAddress ?: return@Observer
                activity?.let { activity ->
                    viewModel.addressParam?.managerCallback?.toLogin(
                            activity.applicationContext, currentPoi.lat, currentPoi.lng, activity.packageName
                    )
                }
            }
        })
    }

    private fun observeClosePage() {

        viewModel.backLiveData.observe(this, Observer {
            container?.hideKeyboard()
            // The keyboard is hidden on every emission, but the page closes only for true.
            if (it!!) {
                closePage()
            }
        })
    }

    private fun observeHintResource() {
        viewModel.hintResourceLiveData.observe(this, Observer {
            // res is a string resource shown as the error state. The second argument is false only
            // for the no-history text.
            it?.let { res ->
                container?.apply {
                    setHint(ArrayList())
                    setLabelData(viewModel.topQueryInfo)
                    setSubQuickEntranceData(viewModel.cachedTopQueryInfo)
                    refreshFilterViews()
                    showErrorState(getString(res), res != R.string.address_search_no_history_text)
                }

            }
        })
    }

    private fun observeClear() {

        viewModel.clearLiveData.observe(this, Observer {
            container?.refreshListAdapter()
        })
    }

    private fun observeRecSug() {
        viewModel.recSugLiveData.observe(this, Observer {
            container?.apply {
                setRecSugData(viewModel.recMode, it.trackParameter, viewModel.recPoiList, true)
            }
        })
    }

    private fun observeSugList() {
        viewModel.sugLiveData.observe(this, Observer {
            val rec = it
            // Only RpcRecSug values update the list; anything else is ignored.
            if (rec is RpcRecSug) {
                container?.apply {
                    updateCloudSyncLayout()
                    showListView()
                    setHint(rec.shadedTextList)
                    if (rec.tips_info != null) {
                        setTipsLayoutViewShow(true)
                        setAddressSugTips(rec.tips_info)
                    }
                    setLabelData(viewModel.topQueryInfo)
                    setSubQuickEntranceData(rec.subTabList)
                    setQueryRecData(rec.queryResult)
                    refreshFilterViews()
                    // The list passed depends on recMode: recommendations in that mode and search
                    // results otherwise.
                    setRecSugData(viewModel.recMode, rec.trackParameter, if (viewModel.recMode) viewModel.recPoiList else viewModel.resultPoiList, false)

                }
            }
        })
    }

    /**
     * A lastPageId of "favorites" hides the sync toggle whatever the type. Types 3 and 4 show it,
     * switched on when collectionStatus is 1, in the "selector" style. Any other type hides it;
     * for example type 3 from a non-favorites page shows it.
     */
    private fun updateCloudSyncLayout() {
        val type = viewModel.addressParam.addressType
        val v = requireView().findViewById<ToggleLayout>(R.id.cloud_sync_layout)
        v.visibility = when {
            "favorites" == viewModel.addressParam.lastPageId -> {
                View.GONE
            }
            (3 == type || 4 == type) -> {
                requireView().findViewById<ToggleLayout>(R.id.cloud_sync_layout).setToggle(
                        CollectionManager.getInstance()
                                .collectionStatus == 1,
                        ParamConverter.getPoiSelectParam(viewModel.addressParam)
                )
                requireView().findViewById<ToggleLayout>(R.id.cloud_sync_layout).setStyle("selector")
                View.VISIBLE
            }
            else -> {
                View.GONE
            }
        }

    }

    private fun observeSugState() {
        viewModel.sugStateLiveData.observe(this, Observer {
            container?.apply {
                if (viewModel.recMode) {
                    resetRecommendState()
                }
                updateSugState()

                // Only an explicit false clears the tips; null and true leave them.
                if (it != null && !it) {
                    setAddressSugTips(null)
                }
            }
        })
    }

    /**
     * With no fragment manager nothing closes, but the log line still runs.
     */
    fun closePage() {
        fragmentManager?.let { manager ->
            if (viewModel.addressParam.isActivityMode) {
                // Clearing isActivityMode before finishing means a second call takes the back
                // stack branch instead.
                viewModel.addressParam.isActivityMode = false
                activity?.finish()
                (activity as? SearchAddressActivity)?.apply {
                    overridePendingTransition(0, R.anim.poi_one_address_bottom_out)
                }
            } else {
                // In fragment mode the pop runs through fragmentHelper. When that helper is null,
                // nothing is popped.
                viewModel.fragmentHelper?.let {
                    it.execute(PopBackStackRunnable(manager))
                }
            }
        }
        AddressLog.info(TAG, "finish")
    }

    override fun onPause() {
        super.onPause()
        container?.pauseVoiceAssistant()
        // Paired with onResumeSearch in onResume.
        viewModel.closeFragmentHelper()
        AddressLog.info(TAG, "onPause")
    }

    override fun onResume() {
        super.onResume()
        // Every resume forces the sheet expanded, so returning from the collection page shows the
        // full list.
        bottomSheetBehavior?.apply {
            setState(BottomSheetBehavior.STATE_EXPANDED)
        }
        container?.resumeVoiceAssistant()
        viewModel.onResumeSearch()
        // The keyboard opens automatically only in fragment mode.
        if (!viewModel.addressParam.isActivityMode)
            ClickGuard.showKeyboard(context, container?.editText)
        AddressLog.info(TAG, "onResume")
    }

    private fun setupKeyboardListener() {
        val helper = KeyboardHeightHelper()
        helper.register(container, object : KeyboardHeightListener {
            // In fragment mode, hiding the keyboard moves focus to the root view so the view
            // model's keyListener receives key events such as back.
            override fun onKeyboardHidden(keyboardHeight: Int) {
                if (!viewModel.addressParam.isActivityMode) {
                    setupRootFocus()
                }
            }

            override fun onKeyboardShown(keyboardHeight: Int) {
            }
        })
        keyboardHelper = helper
    }

    private fun setupRootFocus() {
        view?.isFocusableInTouchMode = true
        view?.requestFocus()
        view?.setOnKeyListener(viewModel.keyListener)
    }

    private fun bindContainer(view: View) {
        // container!! below requires the layout to contain address_container; a missing view
        // throws during creation.
        val rootView = view.findViewById<CoordinatorLayout>(R.id.container_layout)
        container = rootView.findViewById(R.id.address_container)
        container?.adjustCoordinatorMargin()
        bottomSheetBehavior = BottomSheetBehavior.from(container!!)
        bottomSheetBehavior?.let {
            it.setBottomSheetCallback(bottomSheetCallback)
        }
        container?.apply {
            attachFragment(this@SearchAddressFragment)
            focusSearchInput()
            // ADJUST_RESIZE is set here and replaced by ADJUST_PAN in onDestroyView.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            // With server-provided hints the field starts with an empty hint until sugLiveData
            // supplies shadedTextList.
            if (viewModel.addressParam.isSupportHintFromServer) {
                setHint("")
            } else {
                updateHint()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The timer resumes for any result, including a cancelled or unrelated request.
        resumePageTimer()
        if (requestCode == 8888 && resultCode == Activity.RESULT_OK && data != null) {
            val bean = data.getSerializableExtra("collection_selected") as RpcPoi?
            if (bean != null) {
                // The chosen RpcPoi is wrapped as currentPoi of a new RpcPoiWithParent. A positive
                // searchMode routes it to setPoiByMode; otherwise selectedPoi gets it with index
                // -1.
                val poi = RpcPoiWithParent()
                poi.currentPoi = bean
                if (viewModel.addressParam.searchMode > 0) {
                    viewModel.setPoiByMode(poi)
                } else {
                    viewModel.selectedPoi(poi, -1, false, true)
                }
            }
        }
        AddressLog.info(TAG, "onActivityResult requestCode=$requestCode,resultCode=$resultCode,data=${data?.toString()}")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view model is released first, then the keyboard listener is unregistered and voice
        // resources are destroyed while the container reference still exists.
        viewModel.releaseResources()
        container?.apply {
            keyboardHelper?.unregister(this)
            destroyVoiceAssistant()
        }
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    private fun setSoftInputMode(mode: Int) {
        activity?.window?.let {
            it.setSoftInputMode(mode)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The animator is cancelled and pending searchHandler messages are removed so neither runs
        // after destruction.
        alphaAnimator?.cancel()
        container?.hideKeyboard()
        viewModel.searchHandler.removeCallbacksAndMessages(null)
        viewModel.let { vm ->
            vm.addressParam.let { param ->
                CallbackRegistry.getInstance().removeCallback(param.openAddressKey)
                SearchResultRegistry.unregister(param.openAddressKey)
            }
        }
        AddressLog.info(TAG, "onDestroy")
    }

    override fun getPageId(): String {
        // An empty string is returned when the parameter has no lastPageId.
        return viewModel.addressParam?.lastPageId ?: ""
    }

    override fun getPageName(): String {
        return "recommend"
    }

    companion object {
        const val KEY_FRAGMENT_NAME = "BUNDLE_KEY_FRAGMENT_NAME"
        /**
         * Slide offset below which the background fades out, compared in onSlide;
         * ANIMATION_DURATION is the fade length in milliseconds.
         */
        const val SLIDE_THRESHOLD = 0.8
        const val ANIMATION_DURATION = 150
        private const val TAG = "SearchAddressFragment"
        /**
         * The fragment's simple class name is written into the caller's bundle under
         * KEY_FRAGMENT_NAME. A null bundle leaves arguments unset, so onCreateView reads the
         * activity intent instead.
         */
        fun newInstance(params: Bundle?): Fragment {
            val fragment = SearchAddressFragment()
            params?.let {
                params.putString(KEY_FRAGMENT_NAME, fragment.javaClass.simpleName)
                fragment.arguments = params
            }
            return fragment
        }
    }

}

/*
 * Runs the map page where the user confirms a destination by searching or dragging a pin, with a
 * bottom confirm card under the map. SearchPin reports address results and failures back through
 * the OnCommonAddressChangeListener callbacks. Each result is logged and tracked, stored in
 * lastAddressResult, shown on the card and as a drop-off bubble, and may trigger a best-view
 * camera move. The card's listener feeds confirm, item-click, slide and state-change events back
 * into map padding and pin selection. Page show and hide slide the card in and out, and padding
 * changes and camera moves are posted to the UI thread.
 */
package com.sdk.address.address.confirm.search.page

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.view.View
import com.didi.common.map.Map
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Padding2
import com.didi.sdk.map.common.base.OnCommonAddressChangeListener
import com.didi.sdk.map.common.base.bubble.BaseBubble
import com.didi.sdk.map.common.base.bubble.CommonPoiSelectBubble
import com.didi.sdk.map.common.base.model.CommonAddressResult
import com.didi.sdk.map.common.base.util.CommonPoiSelectApollo
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil
import com.didi.sdk.map.common.base.util.LatLngUtil
import com.didi.sdk.util.UiThreadHandler
import com.sdk.address.address.confirm.search.SearchConfirmCallback
import com.sdk.address.address.confirm.search.SearchPin
import com.sdk.address.address.confirm.search.track.AddressPickTracker
import com.sdk.address.address.confirm.search.track.SearchOmegaTracker
import com.sdk.address.address.confirm.search.page.map.MapSearchPoiHelper
import com.sdk.address.address.confirm.search.page.map.SearchPoiDataPair
import com.sdk.address.address.confirm.search.widget.SearchBottomLayout
import com.sdk.address.animation.AnimationInterPolatorManager
import com.sdk.address.fastframe.CollectionUtils
import com.sdk.address.util.DensityUtil
import com.sdk.poibase.PoiLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoi

class MapSearchPoiPage(
    mMap: com.didi.common.map.Map,
    poiSelectParam: PoiSelectParam<*, *>,
    searchView: SearchConfirmCallback,
    confirmCard: SearchBottomLayout,
    mapSearchPoiHelper: MapSearchPoiHelper
) : BaseMapPage(mMap, poiSelectParam, searchView, mapSearchPoiHelper), OnCommonAddressChangeListener {

    companion object {
        private const val TAG = "MapSearchPoiPage"
        /**
         * Raw pixels, not converted from dp; used as the left and right padding and added to the
         * top padding in computeBestViewRect.
         */
        private const val PADDING = 20
        /**
         * Held in the companion, so it is shared by all instances; it is 700 until the first
         * instance's init replaces it with 400 dp in pixels.
         */
        private var cardTranslationY = 700
    }

    /**
     * Latest address result, whether from a successful lookup or built by onFetchAddressFailed;
     * doBestView dereferences it, so it must be set before that runs.
     */
    private var lastAddressResult: CommonAddressResult? = null
    private var selectedPoi: RpcPoi? = null

    /**
     * Starts at defaultBottomPadding and becomes the card height in adjustMapPadding; onSlide
     * subtracts from it.
     */
    private var bottomPadding = defaultBottomPadding
    private var searchPin: SearchPin? = null
    private var cardOutAnimator: Animator? = null

    private val bottomLayoutListener = object : SearchBottomLayout.OnDestinationBottomLayoutListener {

        override fun onConfirm(poi: RpcPoi?) {
            // The source tag is "rec_poi" only when the pin exists and is not dragged; a null
            // searchPin gives "drag_map".
            searchView.onPoiResult(
                lastAddressResult?.reGoResult,
                selectedPoi,
                if (searchPin?.isDrag() == false) "rec_poi" else "drag_map",
                poi
            )
            // The tracker event checks the opposite way: only a dragged pin picks the map-confirm
            // event, while a null pin falls to the sug-page event. The target POI ids become empty
            // strings when resolveTargetPoi returns null.
            SearchOmegaTracker.track(
                poiSelectParam,
                if (searchPin?.isDrag() == true) SearchOmegaTracker.onMapComfirmClick()
                else SearchOmegaTracker.onSugPageReGoMapConfirmClick(),
                resolveTargetPoi()?.base_info?.poi_id ?: "",
                resolveTargetPoi()?.base_info?.displayname ?: "",
                poi?.base_info?.poi_id ?: "", poi?.base_info?.displayname ?: "", poi?.searchId ?: ""
            )
        }

        override fun onItemClicked(poi: RpcPoi?) {
            // Ignores a click on the POI that is already the current result, so the pin is not
            // re-selected.
            if (LatLngUtil.isCompletedSameRpcpoi(poi, lastAddressResult?.address)) {
                DensityUtil.log(TAG, "onGuideItemClick 点击相同的item，不再处理，直接拦截")
                return
            }

            DensityUtil.log(TAG, "onGuideItemClick poi=${poi?.base_info}")
            searchPin?.selectPoi(poi, "click_card_list_poi")
        }

        override fun onCardStateChanged(from: Int, to: Int, action: Int) {
            animateToBestView()
        }

        // percent is truncated to an Int; with bottomPadding 600, percent 120.7 and density 2 the
        // bottom padding is 600 - 120 - 12 = 468.
        override fun onSlide(percent: Float) {
            setMapPadding(
                bottomPadding - percent.toInt() -
                    CommonPoiSelectUtil.dip2px(confirmCard.context, 6f),
                CommonPoiSelectUtil.dip2px(confirmCard.context, 8f)
            )
        }
    }

    /**
     * Animates only the top and bottom padding toward computeBestViewRect over 200 ms; left and
     * right jump straight to the target values on the first frame.
     */
    fun animateToBestView() {
        UiThreadHandler.post(Runnable {

            val targetRect = computeBestViewRect()

            // Skips the animation when the map, its camera or padding is missing, or when the
            // bottom padding already matches the target.
            if (mMap == null ||
                mMap!!.cameraPosition == null ||
                mMap!!.padding == null ||
                mMap!!.padding.bottom == targetRect.bottom
            ) {
                return@Runnable
            }

            val current = mMap!!.padding

            val animator = ValueAnimator.ofInt(0, 100)
            animator.duration = 200

            animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {

                    val progress = animation.animatedValue as Int

                    // Integer interpolation: from top 100 to target 148 at progress 50 gives 100 +
                    // 48 * 50 / 100 = 124.
                    val top =
                        current.top + (targetRect.top - current.top) * progress / 100

                    val bottom =
                        current.bottom + (targetRect.bottom - current.bottom) * progress / 100

                    mMap!!.setPadding(
                        targetRect.left,
                        top,
                        targetRect.right,
                        bottom
                    )
                }
            })

            animator.start()
        })
    }

    /**
     * Prefers searchTargetAddress, then the end address pair's POI, else null.
     */
    private fun resolveTargetPoi(): RpcPoi? {
        return when {
            mPoiSelectParam.searchTargetAddress != null ->
                RpcPoi(mPoiSelectParam.searchTargetAddress)

            mPoiSelectParam.isEndPoiAddressPairNotEmpty ->
                mPoiSelectParam.endPoiAddressPair.rpcPoi

            else -> null
        }
    }

    /**
     * These initializers run in source order before the init block below, which needs appContext
     * for the pin; moving init above them would run it too early.
     */
    private val appContext: Context = confirmCard.context.applicationContext
    private val bottomConfirmCard: SearchBottomLayout = confirmCard

    init {
        cardTranslationY = DensityUtil.dip2px(confirmCard.context, 400f)
        bottomConfirmCard.setOnDestinationBottomLayoutListener(bottomLayoutListener)
        // The card receives the result of clone(), while the pin receives mPoiSelectParam itself.
        bottomConfirmCard.setPoiSelectParam(poiSelectParam.clone())
        initSearchPin2()
    }

    private fun initSearchPin2() {
        searchPin = SearchPin(appContext, mMap)
        DensityUtil.log(TAG, "initSearchPin()--(mSearchPin != null)${searchPin != null}")
        searchPin?.setPoiSelectParam(mPoiSelectParam)
        searchPin?.setOnCommonAddressChangeListener(this)
    }

    /**
     * Picks the first pin position and pin style from the entrance type, then moves the pin there
     * only when a position was found.
     */
    fun setupFromEntrance(poiSelectParam: PoiSelectParam<*, *>?, entranceType: String) {
        var initLatLng: LatLng? = null
        var pinStyleType = "default"
        when (entranceType) {
            "rec_map_choose_t", "sug_map_choose_t" -> {
                // sug_map_choose_t gives "sug_poi" and rec_map_choose_t gives "rec_poi".
                pinStyleType = if ("sug_map_choose_t".equals(entranceType, ignoreCase = true)) {
                    "sug_poi"
                } else {
                    "rec_poi"
                }
                // Only this branch sets selectedPoi and shows the POI through the helper.
                poiSelectParam?.endPoiAddressPair?.rpcPoi?.let {
                    selectedPoi = it

                    val poiDataPair = SearchPoiDataPair.createSearchPoiDataPair(it, "second_page_poi_type")
                    mapSearchPoiHelper.showSearchPoi(true, poiDataPair)
                    initLatLng = LatLng(
                        it.base_info.lat,
                        it.base_info.lng
                    )
                }
            }

            "top_tab_map_choose_t" -> {
                // Uses the end POI with the default style; otherwise it falls back to the start
                // POI with the "rec_tab_head" style. With neither, the pin is not moved.
                if (poiSelectParam?.endPoiAddressPair != null && poiSelectParam.endPoiAddressPair.isRpcPoiNotempty) {
                    initLatLng = LatLng(
                        poiSelectParam.endPoiAddressPair.rpcPoi.base_info.lat,
                        poiSelectParam.endPoiAddressPair.rpcPoi.base_info.lng
                    )
                } else if (poiSelectParam?.startPoiAddressPair != null && poiSelectParam.startPoiAddressPair.isRpcPoiNotempty) {
                    initLatLng = LatLng(
                        poiSelectParam.startPoiAddressPair.rpcPoi.base_info.lat,
                        poiSelectParam.startPoiAddressPair.rpcPoi.base_info.lng
                    )
                    pinStyleType = "rec_tab_head"
                }
            }

            else -> {}
        }

        // The 80-bubble flag is read from mPoiSelectParam rather than the parameter and overrides
        // every style chosen above.
        if (mPoiSelectParam.is80BubblePageInto) {
            pinStyleType = "tab_poi"
        }
        PoiLog.info(TAG, "entranceType =$entranceType--initLatLng =$initLatLng")
        if (initLatLng != null) {
            // In the top-tab case selectedPoi is not set here, so the pin receives whatever value
            // it already held.
            searchPin?.setTargetPoi(selectedPoi)
            searchPin?.setPinStyleType(pinStyleType)
            searchPin?.moveToLocation(
                initLatLng,
                true,
                CommonPoiSelectApollo.getDestinationBestLevelVal("normal_maplevel"),
                true,
                "gcj02"
            )
        }
    }

    /**
     * The entrance type is passed directly as the pin style, and the POI becomes selectedPoi
     * before the pin moves to its coordinates.
     */
    fun showPoiAt(poi: RpcPoi,entranceType: String) {
        selectedPoi = poi
        searchPin?.setPinStyleType(entranceType)
        searchPin?.setTargetPoi(poi)
        searchPin?.moveToLocation(
            LatLng(poi.base_info.lat, poi.base_info.lng),
            true,
            CommonPoiSelectApollo.getDestinationBestLevelVal("normal_maplevel"),
            true,
            "gcj02"
        )
    }

    override fun onStartDragging() {
        disableConfirmButton()
    }

    override fun onLoading(pinLocation: LatLng?, coType: String?) {
        disableConfirmButton()
    }

    /**
     * Called on drag start and while a lookup is loading; it disables confirm and removes the
     * current bubble until a new result arrives.
     */
    private fun disableConfirmButton() {
        bottomConfirmCard.setConfirmButtonClickableAndEnable(false)
        searchPin?.removeBubble(true)
    }

    override fun onCommonAddressChanged(commonAddressResult: CommonAddressResult) {
        updateAddressResult(commonAddressResult, "success")
    }

    /**
     * Builds a failure result from the pin's drag state and the selected POI and sends it through
     * the same path as a success; searchPin is created in init, so the !! holds after
     * construction.
     */
    override fun onFetchAddressFailed(latLng: LatLng, op: String) {
        lastAddressResult = AddressPickTracker.createFailedResult(
            appContext,
            searchPin!!.isDrag(),
            latLng,
            op,
            selectedPoi
        )
        updateAddressResult(
            lastAddressResult,
            "onFetchAddressFailed"
        )
    }

    private fun updateAddressResult(
        commonAddressResult: CommonAddressResult?,
        scene: String
    ) {
        PoiLog.info(
            TAG,
            "$scene:onCommonAddressChanged--isDrag =${searchPin!!.isDrag()}--result=$commonAddressResult"
        )
        // After logging, a null result stops here, leaving the card and lastAddressResult
        // unchanged.
        commonAddressResult ?: return

        // 推荐、拖拽成功等获地完成，上报
        SearchOmegaTracker.trackAddressPickComplete(
            mPoiSelectParam,
            commonAddressResult.address.base_info.poi_id,
            commonAddressResult.address.base_info.displayname,
            getRecommendIndex(commonAddressResult).toString(),
            commonAddressResult.operation,
            commonAddressResult.absorb,
            commonAddressResult.address.searchId
        )

        adjustMapPadding()
        // Stored before doBestView is posted, because its runnable reads lastAddressResult with
        // !!.
        lastAddressResult = commonAddressResult

        bottomConfirmCard.showWithResult(searchPin!!.isDrag(), commonAddressResult)
        showDropOffBubble(commonAddressResult.address)

        // Once the user drags, the searched POI shown by the helper is hidden.
        if (searchPin!!.isDrag()) {
            mapSearchPoiHelper.setSearchPoiVisible(false)
        }

        // The camera moves to the best view only when absorb is "backend" or "none", compared
        // case-insensitively; other absorb values leave the camera as it is.
        if ("backend".equals(commonAddressResult.absorb, ignoreCase = true)
            || "none".equals(commonAddressResult.absorb, ignoreCase = true)
        ) {
            doBestView("handleAddressResult")
        }
    }

    /**
     * Posted to the UI thread; computeBestViewRect runs once for the log and again for the call.
     * The view centers on the last result and includes the helper's extra points.
     */
    private fun doBestView(logTag: String) {
        UiThreadHandler.post(Runnable {
            PoiLog.info(TAG, "doBestView...: " + computeBestViewRect())

            searchPin?.doBestView(
                computeBestViewRect(),
                LatLng(
                    lastAddressResult!!.address.base_info.lat,
                    lastAddressResult!!.address.base_info.lng
                ),
                mapSearchPoiHelper.getBestViewIncludes(),
                logTag
            )
        })
    }

    private fun showDropOffBubble(poi: RpcPoi?) {
        // The old bubble is always removed first, so a POI without drop-off bubble info leaves no
        // bubble.
        searchPin?.removeBubble(true)

        if (poi == null || searchPin == null ||
            poi.extend_info == null || poi.extend_info.dropOffBubbleInfo == null) {
            return
        }

        val bubbleTop = poi.extend_info.dropOffBubbleInfo.bubbleTop
        val bubbleBottom = poi.extend_info.dropOffBubbleInfo.bubbleBottom
        val leftIconUrl = poi.extend_info.dropOffBubbleInfo.bubbleIcon

        // Top text and bottom tips are set only when present, the icon only when its URL is
        // non-empty, and the right arrow is always hidden.
        val bubble = searchPin?.createBubble(CommonPoiSelectBubble::class.java) ?: return
        val param = BaseBubble.BubbleExtOmegaParam()
        param.pageId = "dropoff_confirm"
        bubble.setExtOmegaParam(param)
        bubbleTop?.let {
            bubble.setText(it.content).setTextColor(it.contentColor)
        }
        bubbleBottom?.let {
            bubble.setTipsText(it.content).setTipsTextColor(it.contentColor)
        }
        if (!TextUtils.isEmpty(leftIconUrl)) {
            bubble.setLeftIconUrl(leftIconUrl)
        }
        bubble.setShowRightArrow(false)
        bubble.show()
    }

    /**
     * Does nothing unless the search view reports the logo as shown. Otherwise it reads the card
     * height 100 ms later and skips if the activity was destroyed. With card height 600 at density
     * 2, the padding is 600 - 12 = 588 and the second argument is 16.
     */
    private fun adjustMapPadding() {
        if (!searchView.isLogoShown()) {
            return
        }

        UiThreadHandler.postDelayed({
            if (mMap == null || mMap!!.uiSettings2 == null
                || bottomConfirmCard == null || searchView.isActivityDestroyed()
            ) {
                return@postDelayed
            }

            bottomPadding = bottomConfirmCard.confirmCardHeight
            setMapPadding(
                bottomPadding - CommonPoiSelectUtil.dip2px(
                    bottomConfirmCard.context,
                    6f
                ),
                CommonPoiSelectUtil.dip2px(bottomConfirmCard.context, 8f)
            )
        }, 100)
    }

    private fun animateCardIn() {
        // Places the card off-screen before the delayed animation, so it is not visible at rest
        // during the 360 ms start delay.
        bottomConfirmCard.translationY = cardTranslationY.toFloat()
        ObjectAnimator.ofFloat(
            bottomConfirmCard, "translationY",
            cardTranslationY.toFloat(), 0f
        ).apply {
            duration = 360
            startDelay = 360
            interpolator = AnimationInterPolatorManager.getInstance().getInterPolatorBezier133()
            start()
        }
    }

    private fun animateCardOut() {
        // Kept in cardOutAnimator so onPageShow can cancel it. It slides the card down by its own
        // height, and on end it restores the translation, resets the card and sets it GONE.
        cardOutAnimator = ObjectAnimator.ofFloat(
            bottomConfirmCard, "translationY",
            0f, bottomConfirmCard.confirmCardHeight.toFloat()
        ).apply {
            duration = 360
            interpolator = AnimationInterPolatorManager.getInstance().getInterPolatorBezier133()
            addListener(object : AnimatorListenerAdapter() {

                override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                    bottomConfirmCard.translationY = 0f
                    bottomConfirmCard.resetCard()
                    bottomConfirmCard.visibility = View.GONE
                }

                override fun onAnimationStart(animation: Animator, isReverse: Boolean) {}
            })
            start()
        }
    }

    /**
     * Turns off both zoom tap-center switches, resets the padding to the default bottom, and then
     * shows the card.
     */
    override fun onPageShow(hasAnimation: Boolean) {
        mMap?.setZoomInTapCenterSwitch(false)
        mMap?.setZoomOutTapCenterSwitch(false)

        super.onPageShow(hasAnimation)
        setMapPadding(defaultBottomPadding, 0)

        // Cancelling an ObjectAnimator still runs its end listener, which hides the card, so
        // VISIBLE is set afterwards.
        cardOutAnimator?.cancel()
        cardOutAnimator = null
        bottomConfirmCard.visibility = View.VISIBLE

        animateCardIn()
    }

    override fun onPageHide() {
        super.onPageHide()
        searchPin?.hide()
        animateCardOut()
    }

    override fun onPageResume() {
        super.onPageResume()
    }

    override fun onPagePause() {
        super.onPagePause()
    }

    override fun onPageDestroy() {
        super.onPageDestroy()
        searchPin?.destroy()
    }

    override fun getPageType(): Int {
        // 3 when the pin has been dragged, otherwise 2, including when there is no pin.
        return if (searchPin?.isDrag() == true) 3 else 2
    }

    override fun onCityChanged(address: CommonAddressResult?) {}

    override fun getPageId(): String {
        return "SEARCH_POI_PAGE_ID"
    }

    /**
     * Returns the position of the result's POI among the recommended destinations by poi_id, or -1
     * when the list is empty, the address or its base_info is null, or nothing matches. For the
     * ids [A, B, C] with address B it returns 1.
     */
    fun getRecommendIndex(addressResult: CommonAddressResult): Int {
        if (CollectionUtils.isEmpty(addressResult.recommendDestinations)) {
            return -1
        }

        if (addressResult.address == null || addressResult.address.base_info == null) {
            return -1
        }

        for (recommend in addressResult.recommendDestinations) {
            if (recommend.base_info != null
                && recommend.base_info.poi_id == addressResult.address.base_info.poi_id
            ) {
                return addressResult.recommendDestinations.indexOf(recommend)
            }
        }

        return -1
    }

    // Map padding that keeps the pin clear of the top bar and the bottom card.
    private fun computeBestViewRect(): Padding2 {
        // At density 2 the top is 128 + 20 = 148 px, and the bottom is the guide card height plus
        // 190 px.
        val topPadding = DensityUtil.dip2px(appContext, 64f) + PADDING

        val bottomPadding = bottomConfirmCard.guideBestViewCardHeight +
            DensityUtil.dip2pxInt(appContext, 95)

        return Padding2(PADDING, topPadding, PADDING, bottomPadding)
    }
}

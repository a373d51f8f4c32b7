/*
 * Hosts a draggable bottom panel whose list shows a header address and the recommended
 * destinations, and reports panel heights and slides to one OnBottomCardStateChangeListener.
 * setBottomCardAddress fills the adapter, selects the entry whose coordinates match the address,
 * and posts a height computation. That computation sets normalCardHeight, peekHeight and
 * upCardHeight, which the slide callbacks and getGuideBestViewCardHeight then read. Until it runs
 * they stay 0, and onPanelScrolled forwards nothing. panelState follows the last state reported by
 * onPanelScrolled and gates collapseCard.
 */
package com.sdk.address.address.confirm.destination.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.didi.common.map.model.LatLng
import com.didi.sdk.map.common.base.model.CommonAddressResult
import com.didi.sdk.map.common.base.util.LatLngUtil
import com.sdk.address.R
import com.sdk.address.address.confirm.destination.tiplayout.DestinationDragTipLayout
import com.sdk.address.address.confirm.destination.tiplayout.DestinationUpMoreTipLayout
import com.sdk.address.fastframe.CollectionUtils
import com.sdk.address.util.DensityUtil
import com.sdk.poibase.model.RpcPoi

import java.util.ArrayList

class DestinationConfirmBottomGuideLayout @JvmOverloads constructor(
    mContent: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(mContent, attrs, defStyleAttr) {

    companion object {

        // 卡片高度计算中推荐条数的上限
        private const val MAX_VISIBLE_CARDS = 4
    }

    private val outLayout: DestinationScrollableLayout
    private val guideRecyclerView: DestinationGuideRecyclerView
    private val cardHolder: ImageView
    private val upMoreTipLayout: DestinationUpMoreTipLayout
    private val dragTipLayout: DestinationDragTipLayout
    private val mapDragLayout: LinearLayout
    private val cardHeader: LinearLayout

    private var destinationCardAdapter: DestinationCardAdapter? = null


    // 目的地推荐列表
    private var addressResult: CommonAddressResult? = null
    // 面板状态：0 未展开，1 展开
    private var panelState = 0
    // 控制展开两种状态下的面板高度
    private var normalCardHeight = 0
    /**
     * Set to normalCardHeight minus peekHeight. A value of 0 means the heights have not been
     * computed yet.
     */
    private var upCardHeight = 0
    /**
     * The collapsed visible height handed to outLayout.peekHeight.
     */
    private var peekHeight = 0
    private var stateChangeListener: OnBottomCardStateChangeListener? = null
    private val context: Context

    init {
        context = mContent
        LayoutInflater.from(getContext()).inflate(R.layout.destination_confirm_bottom_guide_layout, this)
        outLayout = findViewById<View>(R.id.out_layout) as DestinationScrollableLayout
        guideRecyclerView = outLayout.findViewById(R.id.guide_list)
        guideRecyclerView.setLayoutManager(LinearLayoutManager(context))
        cardHolder = findViewById(R.id.card_holder)
        upMoreTipLayout = findViewById(R.id.destination_up_more_layout)
        dragTipLayout = findViewById(R.id.destination_guide_drag_tip_layout)
        mapDragLayout = findViewById(R.id.map_drag_layout)
        cardHeader = findViewById(R.id.card_header)

        // Created once and reused across every setBottomCardAddress call.
        destinationCardAdapter = DestinationCardAdapter()
        guideRecyclerView.setAdapter(destinationCardAdapter)

        outLayout.setOnPanelSlideListener(object : DestinationScrollableLayout.OnPanelSlideListener {
            // Forwards only once the matching height is non-zero, so listeners never receive a
            // card height of 0. State 0 passes normalCardHeight, state 1 passes upCardHeight, and
            // any other state forwards nothing.
            override fun onPanelScrolled(offset: Int, state: Int) {
                stateChangeListener?.let {
                    when (state) {
                        0 -> {
                            if (normalCardHeight != 0) {
                                stateChangeListener!!.onPanelSlide(
                                    offset,
                                    state,
                                    normalCardHeight
                                )
                            }
                        }
                        1 -> {
                            if (upCardHeight != 0) {
                                stateChangeListener!!.onPanelSlide(
                                    offset,
                                    state,
                                    upCardHeight
                                )
                            }
                        }
                    }
                }

                if (state == 1) {
                    // 展开后隐藏提示
                    upMoreTipLayout.visibility = View.GONE
                    dragTipLayout.hide()
                }
                // Updated after the listener has been called, so getGuideBestViewCardHeight sees
                // the new state from here on.
                panelState = state
            }

            override fun onPanelSlide(slideOffset: Float) {

                //滑动监听
                if (stateChangeListener != null) {
                    // The raw slide fraction is forwarded even before any height is known.
                    stateChangeListener!!.onSlideOffsetChanged(slideOffset)
                }
            }

            override fun onPanelStateChanged(
                slideOffset: Float,
                anchorOffset: Float,
                state: Int
            ) {
                // Only states 0 and 1 swap the handle image; any other state leaves it unchanged.
                if (state == 1) {
                    // 展开
                    cardHolder.setImageResource(R.drawable.destination_guidecard_holder_up)
                } else if (state == 0) {
                    // 收起
                    cardHolder.setImageResource(R.drawable.destination_guidecard_holder_normal)
                }
            }
        })

        // 列表滚动
        guideRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // SETTLING is the fling phase after the finger lifts.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // 列表惯性滑动时隐藏更多提示
                    if (upMoreTipLayout.visibility == View.VISIBLE) {
                        upMoreTipLayout.visibility = View.GONE
                    }
                }
            }
        })

        dragTipLayout.setMDestinationDragTipLayoutListener(object : DestinationDragTipLayout.OnDragTipListener {
            override fun onDragTipTriggered() {
                stateChangeListener?.onDragTipTriggered()
            }

            override fun onDragTipDismissed() {
                stateChangeListener?.onDragTipDismissed()
            }
        })

    }

    /**
     * 获取当前最佳视图的高度
     */
    fun getGuideBestViewCardHeight(): Int {
        // Returns the height for the current state, or 0 while that height has not been computed.
        if (panelState == 0 && normalCardHeight != 0) {
            return normalCardHeight
        }

        if (panelState == 1 && upCardHeight != 0) {
            return upCardHeight
        }

        return 0
    }

    /**
     * 设置底部卡片的推荐数据
     */
    fun setBottomCardAddress(commonAddressResult: CommonAddressResult?) {
        addressResult = commonAddressResult
        // The panel is reset before the new data is applied.
        outLayout.reset()
        if (commonAddressResult != null) {
            val items: ArrayList<DestinationCardItem> = ArrayList<DestinationCardItem>()
            // This writes into the passed result, which is now also addressResult. The list then
            // holds the address itself as its only entry.
            if (CollectionUtils.isEmpty(commonAddressResult?.recommendDestinations)) {
                commonAddressResult.recommendDestinations = ArrayList()
                commonAddressResult.recommendDestinations?.add(commonAddressResult.address)
            }
            if (commonAddressResult.recommendDestinations != null && commonAddressResult.recommendDestinations!!.size > 0) {
                for (i in commonAddressResult.recommendDestinations!!.indices) {
                    // Every item starts unselected. selectItem below then marks the one whose
                    // coordinates match the address.
                    items.add(DestinationCardItem(commonAddressResult.recommendDestinations!![i], false))
                }
                destinationCardAdapter?.setData(commonAddressResult.address, items)
                // findAddressIndex reads addressResult, set above to this same object, so the
                // address is searched in its own list. If no entry matches, -1 leaves nothing
                // selected.
                destinationCardAdapter?.selectItem(findAddressIndex(commonAddressResult))
                // Reattaching makes the RecyclerView drop its old rows and rebind, which setData
                // alone does not trigger.
                guideRecyclerView.setAdapter(destinationCardAdapter)
                // Heights are recomputed on every load because the card count changes the panel
                // size.
                setCardHeightBySubCount(commonAddressResult.recommendDestinations!!.size)
                dragTipLayout.reset()
                upMoreTipLayout.setUpMoreCount(items.size)
                cardHolder.setImageResource(R.drawable.destination_guidecard_holder_normal)
            }
        }
    }

    /**
     * 动态计算底部卡片高度
     *
     * @param subCount
     */
    private fun setCardHeightBySubCount(subCount: Int) {
        //调用post延时获取 ViewHolder 高度
        outLayout.post(object : Runnable {
            // post queues this on the view's message queue, so it runs after the current call
            // returns, when the header, drag area and list rows can have real heights.
            override fun run() {
                if (destinationCardAdapter != null) {
                    val layoutParams = outLayout.layoutParams
                    //地址标题卡片像素高度
                    val headerHeight: Int = destinationCardAdapter!!.measureCardHeight(
                        guideRecyclerView,
                        DestinationCardAdapter.Companion.TYPE_HEADER
                    )
                    //子地址卡片像素高度
                    val itemHeight: Int =
                        destinationCardAdapter!!.measureCardHeight(
                            guideRecyclerView,
                            DestinationCardAdapter.Companion.TYPE_ITEM
                        )
                    //卡片顶部小三角区域像素高度
                    val headerTipHeight = cardHeader.height
                    //地图拖动区域像素高度
                    val mapDragHeight = mapDragLayout.height
                    //marker 底部悬空像素高度
                    val markerFloatHeight =
                        DensityUtil.dpToPx(context, 0f)
                    //down to up 竖条 高度
                    val upTipHeight =
                        DensityUtil.dpToPx(context, 6f)
                    // stroke 白色补边 8.5f
                    val normalStroke =
                        DensityUtil.dpToPx(context, 8.5f)
                    // Example with header 200, item 100, tip 20, map drag 300, stroke 25, marker 0
                    // and up tip 18. With 2 cards the height is 200 + 200 + 20 + 300 - 25 = 695.
                    // With 5 cards it is 200 + 400 - 50 + 20 + 300 - 25 + 9 = 854.
                    if (subCount < MAX_VISIBLE_CARDS) {
                        layoutParams?.height = (headerHeight + itemHeight *
                                subCount + headerTipHeight + mapDragHeight - normalStroke
                                + markerFloatHeight)
                    } else {
                        //地址列表中第四个卡片只显示一半高度 itemHeight / 2 + 6.0f / 2
                        layoutParams?.height = (headerHeight + itemHeight * 4 - itemHeight / 2 + headerTipHeight +
                                mapDragHeight + markerFloatHeight - normalStroke + upTipHeight / 2)
                    }

                    // If layoutParams is null, the heights keep their previous values, and only
                    // peekHeight is applied again below.
                    if (layoutParams != null) {
                        normalCardHeight = layoutParams.height
                        // With fewer than four cards this comes out as itemHeight × (subCount −
                        // 1). In the two-card example it is 695 − 100 − 200 − 20 − 300 + 25 = 100,
                        // giving upCardHeight 595.
                        peekHeight = normalCardHeight - itemHeight - headerHeight - headerTipHeight -
                                mapDragHeight + normalStroke -
                                markerFloatHeight
                        upCardHeight = normalCardHeight - peekHeight
                    }
                    outLayout.setLayoutParams(layoutParams)
                    outLayout.peekHeight = peekHeight
                    if (stateChangeListener != null) {
                        // The listener gets the new collapsed height after every computation.
                        stateChangeListener!!.onCardHeightChanged(normalCardHeight)
                    }
                }
            }
        })
    }

    fun resetDragTip() {
        dragTipLayout.hide()
    }

    fun setConfirmAddress(rpcPoi: RpcPoi?) {
        // Changes only the stored address; the list and selection stay as they are. Does nothing
        // when no result has been loaded.
        addressResult?.address = rpcPoi
    }

    fun getConfirmAddress(): RpcPoi? {
        return addressResult?.address
    }

    /**
     * 收起卡片
     */
    fun collapseCard() {
        // panelState is not changed here; it follows the next onPanelScrolled from outLayout.
        if (panelState != 0) {
            // 面板展开设置收起
            outLayout.setPanelState(0)
            // 收起卡片，设置收起标记
            cardHolder.setImageResource(R.drawable.destination_guidecard_holder_normal)
        }
    }

    /**
     * 根据地址，定位到具体item
     *
     * @param commonAddressResult
     */
    fun setSelectAddressInBottomCardRecyclerView(commonAddressResult: CommonAddressResult?) {
        val index = findAddressIndex(commonAddressResult)
        // The + 1 skips the header row. Exceptions from scrolling or selecting are swallowed.
        if (index != -1) {
            try {
                guideRecyclerView.scrollToPosition(index + 1)
                destinationCardAdapter?.selectItem(index)
            } catch (ignore: Exception) {
            }
        }
    }

    /**
     * 设置卡片点击监听
     */
    fun setItemClickListener(listener: DestinationCardAdapter.OnItemClickListener?) {
        destinationCardAdapter?.setItemClickListener(listener)
    }

    private fun findAddressIndex(commonAddressResult: CommonAddressResult?): Int {
        // Matches by lat/lng through LatLngUtil.isSameLatLng, and the first match wins. Every POI
        // involved must carry base_info, or the !! throws.
        if (commonAddressResult == null || commonAddressResult.address == null || addressResult == null) {
            return -1
        }
        val destinations = addressResult!!.recommendDestinations ?: return -1
        val searchAddress = commonAddressResult.address
        val searchLatLng = LatLng(
            searchAddress!!.base_info!!.lat,
            searchAddress.base_info!!.lng
        )
        for (i in destinations.indices) {
            val poi = destinations[i]
            val poiLatLng = LatLng(poi.base_info!!.lat, poi.base_info!!.lng)
            if (LatLngUtil.isSameLatLng(searchLatLng, poiLatLng)) {
                return i
            }
        }
        return -1
    }

    fun setBottomCardStateChangeListener(listener: OnBottomCardStateChangeListener?) {
        stateChangeListener = listener
    }

    interface OnBottomCardStateChangeListener {

        fun onDragTipTriggered()

        fun onSlideOffsetChanged(slideOffset: Float)

        fun onCardHeightChanged(cardHeight: Int)

        /**
         * cardHeight is normalCardHeight when state is 0 and upCardHeight when state is 1.
         */
        fun onPanelSlide(offset: Int, state: Int, cardHeight: Int)

        fun onDragTipDismissed()
    }
}

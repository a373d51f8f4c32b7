/*
 * Shows a bottom card built on a DestinationScrollableLayout panel that holds a confirm button and
 * a list of search results driven by SearchCardAdapter. bindResult is the entry point: it stores
 * the result and collapses the panel. It then either highlights the recommendation matching a
 * tapped marker or rebuilds the header and recommendation rows. Finally it posts a height update
 * sized to the number of recommendations. Panel callbacks keep cardState in step with the panel,
 * and both the state listener and guideBestViewCardHeight derive the visible card height from it:
 * the full measured height in state 0, half in state 1.
 */
package com.sdk.address.address.confirm.search.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.didi.common.map.model.LatLng
import com.didi.sdk.map.common.base.model.CommonAddressResult
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil
import com.didi.sdk.map.common.base.util.LatLngUtil
import com.sdk.address.R
import com.sdk.address.address.confirm.destination.card.DestinationCardItem
import com.sdk.address.address.confirm.destination.card.DestinationScrollableLayout
import com.sdk.address.fastframe.CollectionUtils
import com.sdk.poibase.model.RpcPoi
import kotlin.ranges.coerceAtMost

class SearchConfirmBottomGuideLayout @JvmOverloads
constructor(private val mContent: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(mContent, attrs, defStyleAttr) {

    // 面板状态：0 为默认状态，1 为展开一半
    private var cardState: Int = 0
    // Pixel height passed to the panel, set only by setCardHeightBySubCount.
    private var guideHeight = 0
    private var bottomCardStateListener: BottomCardStateListener? = null

    private val outLayout: DestinationScrollableLayout
    private val guideList: SearchGuideRecyclerView
    private val cardHolder: ImageView
    private val cardHeader: LinearLayout
    private val confirmButton: Button
    private var adapter: SearchCardAdapter? = null
    // Last result given to bindResult; the source for confirmAddress and for the list that
    // findRecommendIndex searches.
    private var addressResult: CommonAddressResult? = null

    init {
        // Inflates into this view, so the findViewById calls below resolve children of the
        // inflated layout.
        LayoutInflater.from(context).inflate(R.layout.search_confirm_bottom_guide_layout, this)

        outLayout = findViewById<View>(R.id.out_layout) as DestinationScrollableLayout

        guideList = outLayout.findViewById(R.id.guide_list)
        guideList.layoutManager = LinearLayoutManager(mContent)

        cardHolder = findViewById(R.id.card_holder)
        cardHeader = findViewById(R.id.card_header)
        confirmButton = findViewById(R.id.confirm_guide_destination)

        adapter = SearchCardAdapter()
        guideList.adapter = adapter

        outLayout.setOnPanelSlideListener(object : DestinationScrollableLayout.OnPanelSlideListener {
            override fun onPanelStateChanged(dy: Int, newState: Int) {
                if (bottomCardStateListener != null) {
                    // Height is reported only for states 0 and 1 and only once the panel has been
                    // measured; state 1 reports half, so a 600 px panel gives 300.
                    if (newState == 0 && outLayout.measuredHeight != 0) {
                        bottomCardStateListener?.onPanelStateChanged(dy, newState, outLayout.measuredHeight)
                    } else if (newState == 1 && outLayout.measuredHeight != 0) {
                        bottomCardStateListener?.onPanelStateChanged(dy, newState, outLayout.measuredHeight / 2)
                    }
                }
                // Recorded even without a listener, since guideBestViewCardHeight and
                // resetCardState read it.
                cardState = newState
            }

            override fun onSlide(direction: Float) {
                bottomCardStateListener?.onSlide(direction)
            }

            override fun onPanelSlide(slideOffset: Float, reverseDirection: Float, newState: Int) {
                // Any other state leaves the handle image as it was.
                if (newState == 1) {
                    cardHolder.visibility = View.VISIBLE
                    cardHolder.setImageResource(R.drawable.destination_guidecard_holder_up)
                } else if (newState == 0) {
                    cardHolder.visibility = View.VISIBLE
                    cardHolder.setImageResource(R.drawable.destination_guidecard_holder_normal)
                }
            }
        })
    }


    fun setConfirmButtonClickableAndEnable(clickableAndEnable: Boolean) {
        confirmButton.isClickable = clickableAndEnable
        confirmButton.isEnabled = clickableAndEnable
    }

    // Same rule as the state callback: 0 until the panel is measured, or when cardState is neither
    // 0 nor 1.
    val guideBestViewCardHeight: Int
        get() = if (cardState == 0 && outLayout.measuredHeight != 0) {
            outLayout.measuredHeight
        } else if (cardState == 1 && outLayout.measuredHeight != 0) {
            outLayout.measuredHeight / 2
        } else 0

    fun bindResult(result: CommonAddressResult?, isSearch: Boolean) {
        // Must come before the findRecommendIndex calls below, which search addressResult rather
        // than the argument's own list.
        addressResult = result
        resetCardState()

        //首先判断是否是选中某个marker
        if ("click_poi" == result?.operation || "click_card_list_poi" == result?.operation) {
            // On a marker tap the rows are kept and only the header address changes; reassigning
            // the adapter makes every row rebind with it.
            if (isSearch) {
                //搜索选中
                adapter?.setAddress(result.address)
                guideList.adapter = adapter
            }

            setSelectAddressInBottomCardRecyclerView(result)
        } else {
            //搜索
            outLayout.resetPanel()

            if (result != null) {

                val recommendShowList = ArrayList<DestinationCardItem>()

                //推荐列表为空时，用当前地址构造recommend列表
                if (CollectionUtils.isEmpty(result.recommendDestinations) && !isSearch) {
                    // Mutates the passed result, so afterwards it holds a one-item list of its own
                    // address; this also hides the handle and makes subCount 1 below.
                    result.recommendDestinations = ArrayList<RpcPoi>()
                    result.recommendDestinations.add(result.address)
                }

                if (result.recommendDestinations != null && result.recommendDestinations.size > 0) {
                    val recommendDestinations = result.recommendDestinations
                    val length = recommendDestinations.size
                    for (i in 0 until length) {
                        // Every row starts unselected; selectItem below marks the one matching the
                        // result.
                        val select = false
                        recommendShowList.add(DestinationCardItem(recommendDestinations[i], select))
                    }
                }

                // In search mode the header shows the searched address, otherwise reGoResult;
                // isSearch doubles as the header's show flag.
                adapter?.updateData(if (isSearch) result.address else result.reGoResult, recommendShowList, isSearch, result.language)
                // findRecommendIndex returns -1 when nothing matches, which clears every
                // selection.
                adapter?.selectItem(findRecommendIndex(result))

                // Reassigning the adapter makes the list rebind, since updateData notifies
                // nothing.
                guideList.adapter = adapter

                // The drag handle is hidden when there is nothing to expand into, meaning zero or
                // one recommendation.
                if (CollectionUtils.isEmpty(result.recommendDestinations) || result.recommendDestinations.size <= 1) {
                    cardHolder.visibility = View.INVISIBLE
                } else {
                    cardHolder.visibility = View.VISIBLE
                    cardHolder.setImageResource(R.drawable.destination_guidecard_holder_normal)
                }

            }
        }

        if (result != null) {
            // Counted after the possible fill-in above, so a non-search result without
            // recommendations counts 1.
            var subCount = if (CollectionUtils.isEmpty(result.recommendDestinations)) 0 else result.recommendDestinations.size
            setCardHeightBySubCount(subCount)
        }
    }

    private fun setCardHeightBySubCount(subCount: Int) {
        // Posted, so it runs later on the view's message queue rather than inside bindResult.
        outLayout.post(Runnable {
            if (adapter == null) {
                return@Runnable
            }

            val oneHeight = CommonPoiSelectUtil.dip2px(context, 45f)

            if (subCount == 0) {
                guideHeight = 0
            } else {
                // Counts extra rows beyond the first, capped at three: 1 recommendation gives 0, 3
                // give 2 × 45 dp, and 6 or more give 3 × 45 dp.
                guideHeight = oneHeight * 3.coerceAtMost(subCount - 1)
            }

            val layoutParams = outLayout.layoutParams as ConstraintLayout.LayoutParams
            // Caps the panel's constrained height at 300 dp.
            layoutParams.matchConstraintMaxHeight = CommonPoiSelectUtil.dip2px(context, 300f)
            outLayout.setGuideHeight(guideHeight)
        })
    }

    val confirmAddress: RpcPoi?
        get() = addressResult?.address


    fun resetCardState() {
        // Acts only when the panel is not already in state 0.
        if (cardState != 0) {
            outLayout.setPanelState(0)
            cardHolder.setImageResource(R.drawable.destination_guidecard_holder_normal)
        }
    }

    private fun setSelectAddressInBottomCardRecyclerView(result: CommonAddressResult?) {
        val position = findRecommendIndex(result)
        if (position != -1) {
            try {
                // Adding 1 skips the header row in adapter positions, while selectItem takes the
                // plain list index.
                guideList.scrollToPosition(position + 1)
                adapter?.selectItem(position)
            } catch (e: Exception) {
            }

        }
    }

    fun setItemClickListener(listener: SearchCardAdapter.ItemClickListener?) {
        if (adapter != null) {
            adapter!!.setItemClickListener(listener)
        }
    }

    private fun findRecommendIndex(data: CommonAddressResult?): Int {
        // Returns -1 when data, its address, the stored result or its recommendation list is
        // missing.
        if (data == null || data.address == null || addressResult == null || addressResult!!.recommendDestinations == null) {
            return -1
        }

        val result = addressResult!!.recommendDestinations
        val latLng = LatLng(data.address.base_info.lat, data.address.base_info.lng)

        val length = result.size
        for (i in 0 until length) {
            val poi = result[i]
            val poiLatLng = LatLng(poi.base_info.lat, poi.base_info.lng)
            // The first coordinate match wins, so duplicate points resolve to the lowest index.
            if (LatLngUtil.isSameLatLng(latLng, poiLatLng)) {
                return i
            }
        }

        return -1
    }

    interface BottomCardStateListener {
        fun onSlide(direction: Float)
        /**
         * height is the pixel height derived from the new state, as in guideBestViewCardHeight.
         */
        fun onPanelStateChanged(dy: Int, newState: Int, height: Int)
    }

    fun setBottomCardStateChangeListener(listener: BottomCardStateListener?) {
        bottomCardStateListener = listener
    }
}

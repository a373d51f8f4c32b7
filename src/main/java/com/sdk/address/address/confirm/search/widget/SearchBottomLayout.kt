/*
 * Hosts the bottom confirm card, a SearchConfirmBottomGuideLayout. It forwards the card's slide,
 * panel-state, confirm-click and item-click events to one OnDestinationBottomLayoutListener. The
 * forwarding callbacks are wired once in init and read destinationListener when an event fires, so
 * the listener can be set or replaced later. Events arriving with no listener are dropped.
 * showWithResult binds a result and re-enables the confirm button.
 */
package com.sdk.address.address.confirm.search.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.didi.sdk.map.common.base.model.CommonAddressResult
import com.sdk.address.R
import com.sdk.address.address.confirm.search.card.SearchCardAdapter
import com.sdk.address.address.confirm.search.card.SearchConfirmBottomGuideLayout
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoi

class SearchBottomLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    private val guideLayout: SearchConfirmBottomGuideLayout
    private var poiSelectParam: PoiSelectParam<*, *>? = null
    private var destinationListener: OnDestinationBottomLayoutListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.search_bottom_layout, this)
        // The inflated layout must contain a SearchConfirmBottomGuideLayout with this id, or the
        // val cannot be assigned.
        guideLayout = findViewById(R.id.search_guide_confirm_layout)
        guideLayout.setBottomCardStateChangeListener(object :
            SearchConfirmBottomGuideLayout.BottomCardStateListener {
            override fun onPanelStateChanged(
                previousState: Int,
                newState: Int,
                originType: Int
            ) {
                if (destinationListener != null) {
                    destinationListener!!.onCardStateChanged(previousState, newState, originType)
                }
            }

            override fun onSlide(slideOffset: Float) {
                if (destinationListener != null) {
                    destinationListener!!.onSlide(slideOffset)
                }
            }
        })
        guideLayout.findViewById<View>(R.id.confirm_guide_destination)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (destinationListener != null) {
                        // Passes the card's confirmAddress as it is at click time, which may be
                        // null.
                        destinationListener!!.onConfirm(guideLayout.confirmAddress)
                    }
                }
            })
        guideLayout.setItemClickListener(object : SearchCardAdapter.ItemClickListener {
            override fun onItemClick(rpcPoi: RpcPoi?) {
                if (destinationListener != null) {
                    destinationListener!!.onItemClicked(rpcPoi)
                }
            }

        })
    }

    fun setPoiSelectParam(poiSelectParam: PoiSelectParam<*, *>?) {
        this.poiSelectParam = poiSelectParam;
    }

    fun showWithResult(animationOpen: Boolean, result: CommonAddressResult?) {
        // Both this layout and the card are made visible, because hide only hides the card.
        visibility = View.VISIBLE
        guideLayout.visibility = View.VISIBLE
        guideLayout.bindResult(result, animationOpen)
        // Each show re-enables the confirm button, undoing an earlier disable.
        setConfirmButtonClickableAndEnable(true)
    }

    fun setConfirmButtonClickableAndEnable(clickableAndEnable: Boolean) {
        guideLayout.setConfirmButtonClickableAndEnable(clickableAndEnable)
    }

    /**
     * This layout stays VISIBLE; only the inner card is hidden.
     */
    fun hide() {
        guideLayout.visibility = View.GONE
    }


    /** Folds the guide card back to its first state. */
    fun resetCard() {
        guideLayout.resetCardState()
    }

    fun setOnDestinationBottomLayoutListener(destinationListener: OnDestinationBottomLayoutListener?) {
        this.destinationListener = destinationListener
    }

    /**
     * Outer height of the card from its layout bounds, for example bottom 680 minus top 200 gives
     * 480 px; it is 0 before the first layout.
     */
    val confirmCardHeight: Int
        get() = guideLayout.bottom - guideLayout.top

    val guideBestViewCardHeight: Int
        get() = guideLayout.guideBestViewCardHeight

    /**
     * The state and type integers are passed through unchanged from the card's listener.
     */
    interface OnDestinationBottomLayoutListener {
        fun onSlide(slideOffset: Float)
        fun onCardStateChanged(previousState: Int, newState: Int, originType: Int)
        fun onConfirm(poi: RpcPoi?)
        fun onItemClicked(poi: RpcPoi?)
    }
}

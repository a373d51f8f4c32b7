/*
 * Holds the two bottom cards and routes each card's clicks and panel events into one
 * OnDestinationBottomLayoutListener. A mode string decides which card is visible, receives
 * addresses and reports its height. Anything but an empty string, including null, selects the
 * confirm-button card. resetView reads the stored showMode, so setShowMode must come first;
 * setAddressResult and getCardHeight take their mode as an argument instead.
 */
package com.sdk.address.address.confirm.destination.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.didi.sdk.map.common.base.model.CommonAddressResult
import com.sdk.address.R
import com.sdk.address.address.confirm.destination.card.DestinationCardAdapter
import com.sdk.address.address.confirm.destination.card.DestinationConfirmBottomGuideLayout
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoi

/**
 * 终点确认页底部：终点模式（showMode 非空）显示终点与确认按钮的卡片，推荐模式（showMode 为空）显示
 * 推荐终点卡片；两张卡片的操作都交给一个监听。
 */
class DestinationBottomLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val buttonLayout: DestinationConfirmBottomButtonLayout
    private val guideLayout: DestinationConfirmBottomGuideLayout
    private var listener: OnDestinationBottomLayoutListener? = null
    private var poiSelectParam: PoiSelectParam<*, *>? = null
    private var showMode: String? = null
    private var isDragEntranceType = false

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.destination_bottom_layout, this)
        buttonLayout = findViewById(R.id.destination_confirm_layout)
        guideLayout = findViewById(R.id.destination_guide_confirm_layout)

        // The submit click sends the address the button card currently holds.
        buttonLayout.setSubmitOnClickListener { listener?.onConfirmClicked(buttonLayout.getmAddress()) }
        findViewById<View>(R.id.destination_switch_mode).setOnClickListener { listener?.onSwitchModeClicked() }
        findViewById<View>(R.id.confirm_guide_destination).setOnClickListener {
            listener?.onConfirmRequested(guideLayout.getConfirmAddress())
        }
        // A card tap first records the POI as the guide card's confirm address, so a later tap on
        // the guide confirm button sends that POI.
        guideLayout.setItemClickListener(object : DestinationCardAdapter.OnItemClickListener {
            override fun onItemClick(poi: RpcPoi?) {
                guideLayout.setConfirmAddress(poi)
                listener?.onCardItemClicked(poi)
            }
        })
        guideLayout.setBottomCardStateChangeListener(object : DestinationConfirmBottomGuideLayout.OnBottomCardStateChangeListener {
            override fun onDragTipTriggered() {
                listener?.onSwitchModeRequested()
            }

            override fun onSlideOffsetChanged(slideOffset: Float) {
                listener?.onCardTranslationChanged(slideOffset)
            }

            // This card reports only its new height, so from and to are sent as 0.
            override fun onCardHeightChanged(cardHeight: Int) {
                listener?.onCardHeightChanged(0, 0, cardHeight)
            }

            // Only the card height is forwarded, as the pull height; offset and state are dropped.
            override fun onPanelSlide(offset: Int, state: Int, cardHeight: Int) {
                listener?.onCardPulled(cardHeight)
            }

            // Dismissal of the drag tip is not forwarded.
            override fun onDragTipDismissed() {
            }
        })
    }

    fun setOnDestinationBottomLayoutListener(listener: OnDestinationBottomLayoutListener?) {
        this.listener = listener
    }

    fun setPoiSelectParam(poiSelectParam: PoiSelectParam<*, *>?) {
        this.poiSelectParam = poiSelectParam
    }

    fun setShowMode(showMode: String?) {
        this.showMode = showMode
    }

    fun setIsDragEntranceType(isDragEntranceType: Boolean) {
        this.isDragEntranceType = isDragEntranceType
    }

    /** 只显示当前模式的卡片 */
    fun resetView() {
        val destinationMode = isModeDestination(showMode)
        buttonLayout.visibility = if (destinationMode) View.VISIBLE else View.GONE
        guideLayout.visibility = if (destinationMode) View.GONE else View.VISIBLE
    }

    /** 推荐卡片收起，等新的推荐 */
    fun resetCardList() {
        guideLayout.collapseCard()
        guideLayout.resetDragTip()
    }

    /** 把地址交给 mode 所指的卡片 */
    fun setAddressResult(mode: String?, result: CommonAddressResult?) {
        if (isModeDestination(mode)) {
            buttonLayout.setNormalAddressState(result)
        } else {
            guideLayout.setBottomCardAddress(result)
        }
    }

    fun setSelectAddressInBottomCardRecyclerView(result: CommonAddressResult?) {
        guideLayout.setSelectAddressInBottomCardRecyclerView(result)
        // The guide card's confirm address follows the selection; a null result sets it to null.
        guideLayout.setConfirmAddress(result?.address)
    }

    fun setConfirmButtonClickableAndEnable(enable: Boolean) {
        buttonLayout.setConfirmButtonClickableAndEnable(enable)
    }

    fun getGuideBestViewCardHeight(): Int = guideLayout.getGuideBestViewCardHeight()

    /** mode 所指卡片的高度，布局之前为 0 */
    fun getCardHeight(mode: String?): Int =
        if (isModeDestination(mode)) buttonLayout.height else guideLayout.getGuideBestViewCardHeight()

    private fun isModeDestination(mode: String?): Boolean = "" != mode

    /**
     * Sources of each call: onSwitchModeClicked comes from the switch button and
     * onSwitchModeRequested from the drag tip. onConfirmClicked comes from the button card,
     * onConfirmRequested from the guide confirm button and onCardItemClicked from a guide row. The
     * last three come from the guide card's size and slide events.
     */
    interface OnDestinationBottomLayoutListener {
        fun onSwitchModeClicked()

        fun onSwitchModeRequested()

        fun onConfirmClicked(poi: RpcPoi?)

        fun onConfirmRequested(poi: RpcPoi?)

        fun onCardItemClicked(poi: RpcPoi?)

        fun onCardHeightChanged(from: Int, to: Int, height: Int)

        fun onCardPulled(pullHeight: Int)

        fun onCardTranslationChanged(transY: Float)
    }
}

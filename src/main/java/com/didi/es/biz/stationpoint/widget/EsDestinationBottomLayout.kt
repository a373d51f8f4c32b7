/*
 * Holds two alternative destination cards, a confirm-button card and a guide card with a
 * selectable address list, and forwards their clicks and sheet events to one DestinationListener.
 * A show-mode string decides which card a call acts on. Any value other than "n", including null,
 * means button mode. Callers store the mode and the drag-entrance flag through the setters, then
 * call updateVisibility to apply them. The address setters, getters and height query take the mode
 * as an argument instead of reading the stored one.
 */
package com.didi.es.biz.stationpoint.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.didi.es.psngr.R
import com.didi.sdk.map.common.base.model.CommonAddressResult
import com.sdk.address.util.DensityUtil
import com.sdk.address.util.ScreenUtils
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoi

class EsDestinationBottomLayout @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    
    /**
     * Read only by updateVisibility: in button mode it hides the close image, and with no
     * confirmed address it hides the whole panel.
     */
    private var isDragEntranceType = false
    private var onDestinationBottomLayoutListener: DestinationListener? = null
    /**
     * Used only by updateVisibility; the other mode-dependent methods take their own mode string.
     */
    private var showMode: String? = null
    private var poiSelectParam: PoiSelectParam<*, *>? = null

    private val confirmButtonLayout: EsDestinationConfirmBottomButtonLayout
    private val guideLayout: EsDestinationConfirmBottomGuideLayout
    private val dragLayout: LinearLayout
    private val closeDragImage: ImageView

    init {
        // Inflates into this view, so the four children looked up below exist; the lookups must
        // come after this call.
        LayoutInflater.from(context).inflate(R.layout.destination_bottom_layout_es, this)
        confirmButtonLayout = findViewById(R.id.destination_confirm_layout)
        guideLayout = findViewById(R.id.destination_guide_confirm_layout)
        dragLayout = findViewById(R.id.destination_confirm_drag_layout)
        closeDragImage = findViewById(R.id.destination_close_drag_image)

        confirmButtonLayout.findViewById<View>(R.id.confirm_destination).setOnClickListener {
            // Sends the button card's current confirmAddress, which can be null if no address was
            // set.
            onDestinationBottomLayoutListener?.onConfirm(confirmButtonLayout.confirmAddress)
        }

        guideLayout.findViewById<View>(R.id.confirm_guide_destination).setOnClickListener {
            // The guide card is collapsed before each of its listener callbacks, so the listener
            // always sees it collapsed.
            guideLayout.collapse()
            onDestinationBottomLayoutListener?.onGuideConfirm(guideLayout.confirmAddress)
        }
        guideLayout.findViewById<View>(R.id.destination_open_drag_image).setOnClickListener {
            // Taps in quick succession are dropped, so one burst of taps gives a single collapse
            // and onExpandClicked.
            if (ScreenUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }

            guideLayout.collapse()
            onDestinationBottomLayoutListener?.onExpandClicked()
        }

        guideLayout.setItemClickListener {
            guideLayout.collapse()
            // Stores the picked item before notifying, so a later getConfirmAddress in guide mode
            // returns it.
            guideLayout.confirmAddress = it
            onDestinationBottomLayoutListener?.onItemSelected(it)
        }

        // Only state, slide and height changes are relayed; the card's own expand and close
        // callbacks do nothing here, because those actions come from the image click handlers.
        guideLayout.setBottomCardStateChangeListener(object : EsDestinationConfirmBottomGuideLayout.BottomCardStateChangeListener {
            override fun onStateChanged(i: Int) {
                onDestinationBottomLayoutListener?.onStateChanged(i)
            }

            override fun onSlide(f: Float) {
                onDestinationBottomLayoutListener?.onSlide(f)
            }

            override fun onHeightChanged(i: Int, i2: Int, i3: Int) {
                onDestinationBottomLayoutListener?.onHeightChanged(i, i2, i3)
            }

            override fun onExpandClicked() {

            }

            override fun onCloseClicked() {

            }
        })

        closeDragImage.setOnClickListener {
            if (ScreenUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            onDestinationBottomLayoutListener?.onCloseClicked()
        }
    }

    fun setIsDragEntranceType(isDragEntranceType: Boolean) {
        this.isDragEntranceType = isDragEntranceType
    }

    fun setShowMode(showMode: String?) {
        this.showMode = showMode
    }

    fun updateVisibility() {
        // Example: mode "b", drag entrance true, no confirmed address: the close image and the
        // whole panel become GONE, and the drag and guide layouts keep whatever visibility they
        // had.
        if (isButtonMode(showMode) && isDragEntranceType && confirmButtonLayout.confirmAddress == null) {
            closeDragImage.visibility = View.GONE
            this.visibility = View.GONE
            return
        }
        if (isButtonMode(showMode)) {
            this.visibility = View.VISIBLE
            dragLayout.visibility = View.VISIBLE
            // The close image is shown only in button mode without drag entrance.
            if (isDragEntranceType) {
                closeDragImage.visibility = View.GONE
            } else {
                closeDragImage.visibility = View.VISIBLE
            }
            guideLayout.visibility = View.GONE
        } else {
            this.visibility = View.VISIBLE
            dragLayout.visibility = View.GONE
            guideLayout.visibility = View.VISIBLE
        }
    }

    interface DestinationListener {
        fun onCloseClicked()

        fun onSlide(f: Float)

        fun onStateChanged(i: Int)

        fun onHeightChanged(i: Int, i2: Int, i3: Int)

        fun onConfirm(rpcPoi: RpcPoi?)

        fun onExpandClicked()

        fun onGuideConfirm(rpcPoi: RpcPoi?)

        fun onItemSelected(rpcPoi: RpcPoi?)
    }

    /**
     * The mode argument, not the stored showMode, picks which card receives the address.
     */
    fun setCardAddress(s: String?, commonAddressResult: CommonAddressResult) {
        if (isButtonMode(s)) {
            confirmButtonLayout.setBottomCardAddress(commonAddressResult)
        } else {
            guideLayout.setBottomCardAddress(commonAddressResult)
        }
    }

    fun resetCards() {
    }

    fun setSelectAddressInBottomCardRecyclerView(commonAddressResult: CommonAddressResult?) {
        // Clears the guide card before marking the new selection; confirmAddress becomes the
        // result's address, or null when the result is null.
        guideLayout.reset()
        guideLayout.setSelectAddressInBottomCardRecyclerView(commonAddressResult)
        guideLayout.confirmAddress = commonAddressResult?.address
    }

    fun getConfirmAddress(s: String?): RpcPoi? {
        return if (isButtonMode(s)) confirmButtonLayout.confirmAddress else guideLayout.confirmAddress
    }

    fun setConfirmButtonClickableAndEnable(clickableAndEnable: Boolean) {
        confirmButtonLayout.setConfirmButtonClickableAndEnable(clickableAndEnable)
    }

    fun setOnDestinationBottomLayoutListener(destinationListener: DestinationListener?) {
        this.onDestinationBottomLayoutListener = destinationListener
    }

    /**
     * Button mode gives the confirm card's own height from its layout bounds. Guide mode gives the
     * guide card's height minus 107 dp. Example: a 600 px guide card at 3 px per dp gives 600 −
     * 321 = 279. Both are zero before the first layout pass.
     */
    fun getAvailableHeight(s: String?): Int {
        var bottom: Int
        var top: Int
        if (isButtonMode(s)) {
            bottom = confirmButtonLayout.bottom
            top = confirmButtonLayout.top
        } else {
            bottom = guideLayout.bottom - guideLayout.top
            top = DensityUtil.dp2px(getContext(), 107f)
        }
        return bottom - top
    }

    private fun isButtonMode(showMode: String?): Boolean {
        // A null mode or any string other than "n" counts as button mode.
        return !"n".equals(showMode);
    }

    fun setPoiSelectParam(poiSelectParam: PoiSelectParam<*, *>?) {
        this.poiSelectParam = poiSelectParam
    }

    fun getGuideBestViewCardHeight(): Int {
        return guideLayout.getGuideBestViewCardHeight()
    }
}

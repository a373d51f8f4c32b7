/*
 * Keeps the address of the result it last showed so callers can read it back through
 * confirmAddress. setBottomCardAddress fills that field and the name text from one result, and the
 * button's clickable and enabled states are switched as a pair.
 */
package com.didi.es.biz.stationpoint.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.didi.es.psngr.R
import com.didi.sdk.map.common.base.model.CommonAddressResult
import com.sdk.poibase.model.RpcPoi

/**
 * Button card of the drop-off page: the drop-off point found under the pin and the button
 * (R.id.confirm_destination) that confirms it.
 */
class EsDestinationConfirmBottomButtonLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Only setBottomCardAddress writes it, so it stays null until the first result is shown and
     * then follows the last result's address.
     */
    var confirmAddress: RpcPoi? = null
        private set

    private val nameView: TextView
    private val confirmButton: View

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.destination_confirm_button_layout_es, this)
        nameView = findViewById(R.id.destination_confirm_name)
        confirmButton = findViewById(R.id.confirm_destination)
    }

    fun setBottomCardAddress(commonAddressResult: CommonAddressResult) {
        confirmAddress = commonAddressResult.address
        nameView.text = commonAddressResult.displayName
    }

    /**
     * Both flags always get the same value, so a disabled button also ignores taps, and passing
     * true turns both back on.
     */
    fun setConfirmButtonClickableAndEnable(clickableAndEnable: Boolean) {
        confirmButton.isClickable = clickableAndEnable
        confirmButton.isEnabled = clickableAndEnable
    }
}

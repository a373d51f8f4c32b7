/*
 * Callback for user actions: back, cancel, clearing input, EditText focus and city switching, plus
 * query edits and POI selections that carry an int type.
 */
package com.sdk.address.waypointV6.listener

import android.widget.EditText
import com.sdk.poibase.PoiSelectParam

interface WayPointViewListener {

    fun onBack()

    fun onCancel()

    fun onClearInput()

    fun onFocusChanged(hasFocus: Boolean, editText: EditText)

    fun onSwitchCity()

    fun onPoiSelected(type: Int, data: PoiSelectParam<*, *>, evntExtra: String?)

    fun onQueryChanged(type: Int, addressInput: String?)
}

/*
 * Callback for text changes and clearing in a WayPointCityAndAddressContainerV6; each method
 * passes the container, so one listener can tell several inputs apart.
 */
package com.sdk.address.waypointV6.listener

import android.text.Editable
import com.sdk.address.waypointV6.widget.WayPointCityAndAddressContainerV6

interface WayPointTextListener {

    fun onTextChanged(editable: Editable, container: WayPointCityAndAddressContainerV6)

    fun onClear(container: WayPointCityAndAddressContainerV6)

    fun onAfterTextChanged(editable: Editable, container: WayPointCityAndAddressContainerV6)
}

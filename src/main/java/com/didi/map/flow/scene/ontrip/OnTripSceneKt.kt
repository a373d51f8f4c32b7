/*
 * Builds a product info object from optional scene parameters, and attaches one fixed view as a
 * marker's info window that reports marker updates to a provider.
 */
package com.didi.map.flow.scene.ontrip

import android.view.View
import com.didi.common.map.Map
import com.didi.common.map.model.MapMarker
import com.didi.map.flow.scene.common.SceneProductInfo
import com.didi.map.flow.scene.ontrip.param.OnTripSceneBaseParam
import com.didi.map.flow.scene.ontrip.provider.IInfoWindowProvider

/**
 * Both values are read once here, so later changes to param are not seen; a null param yields
 * product id 0 and an empty acc key.
 */
fun buildSceneParam(param: OnTripSceneBaseParam?): SceneProductInfo {
    val productIdOrNull = param?.getProductId()
    val accKeyOrNull = param?.getAccKey()
    return object : SceneProductInfo {
        override fun getProductId() = productIdOrNull ?: 0
        override fun getAccKey() = accKeyOrNull ?: ""
    }
}

/**
 * infoWindow 绑定回调处理
 *
 * onProvideInfoWindowClick
 * 添加点击事件处理
 */
fun bindInfoWindow(marker: MapMarker?, rawMap: Map?, view: View?, provider: IInfoWindowProvider?) {
    // A null marker turns every step into a no-op; each marker update calls the provider's click
    // hook.
    marker?.setMarkerStateListener(object : Map.MarkerStateListener {
        override fun onMarkerUpdated(marker: MapMarker?) {
            provider?.onProvideInfoWindowClick(marker)
        }

        override fun onPaddingChanged(left: Int, top: Int, right: Int, bottom: Int) {}
    })
    val adapter = object : Map.InfoWindowAdapter {
        // Every marker and position gets the same view, possibly null, as a one-element array.
        override fun getInfoWindow(marker: MapMarker, position: Map.InfoWindowAdapter.Position): Array<View?> {
            return arrayOf(view)
        }

        override fun getInfoContents(marker: MapMarker, position: Map.InfoWindowAdapter.Position): View? {
            return null
        }
    }
    marker?.setInfoWindowAdapter(adapter, rawMap)
    marker?.infoWindow
}

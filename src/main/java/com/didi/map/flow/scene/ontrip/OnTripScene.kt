/*
 * Defines the on-trip map scene as one contract that merges marker icons, order-stage updates,
 * trip-sync data, walking navigation and bottom-card fragments. It adds overlay padding, POI
 * selection, start type and per-marker info window control, so implementers supply every method of
 * all five parents.
 */
package com.didi.map.flow.scene.ontrip

import android.app.Activity
import com.didi.common.map.model.Padding2
import com.didi.map.flow.scene.ontrip.controller.FragmentCallback
import com.didi.map.flow.scene.ontrip.controller.MarkerIconCallback
import com.didi.map.flow.scene.ontrip.controller.MarkerType
import com.didi.map.flow.scene.ontrip.controller.OrderStageCallback
import com.didi.map.flow.scene.ontrip.controller.SyncTripController
import com.didi.map.flow.scene.ontrip.controller.WalkNavController
import com.didi.map.flow.scene.ontrip.param.StartOnTripType
import com.didi.map.flow.scene.ontrip.provider.IInfoWindowProvider
import com.sdk.address.address.AddressException
import com.sdk.poibase.PoiSelectParam

/**
 * None of the five parent interfaces share a method name, so each inherited member has exactly one
 * declaration to implement.
 */
interface OnTripScene : MarkerIconCallback, OrderStageCallback, SyncTripController, WalkNavController, FragmentCallback {

    fun setOverlay(overlay: Padding2)

    /**
     * 调用poi
     */
    @Throws(AddressException::class)
    fun startPoiSelect(activity: Activity, poiParam: PoiSelectParam<*, *>, requestCode: Int)

    /**
     * 设置地图场景类型
     */
    fun setStartType(startType: StartOnTripType)

    /**
     * 设置对应marker上方infoWindow的提供者
     */
    fun setInfoWindowProvider(iInfoWindowProvider: IInfoWindowProvider, markerType: MarkerType)

    /**
     * 移除对应marker的infoWindow
     */
    fun removeInfoWindow(markerType: MarkerType)

}

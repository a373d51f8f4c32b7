/*
 * Drives a destination pin on the map through a destination controller. setPoiSelectParam builds
 * and starts the controller from the page param, the move and select methods reposition the pin,
 * and its address callbacks go on to one outside listener. Every public call runs through the
 * nullable controller, so calls made before setPoiSelectParam or after destroy do nothing. The
 * dragging flag turns on when a drag starts and off when code moves the pin. isDrag therefore
 * tells whether the latest position came from the user.
 */
package com.sdk.address.address.confirm.search

import android.content.Context
import android.text.TextUtils
import com.didi.common.map.Map
import com.didi.common.map.internal.MapElement
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Padding2
import com.didi.sdk.map.common.base.OnCommonAddressChangeListener
import com.didi.sdk.map.common.base.bubble.BaseBubble
import com.didi.sdk.map.common.base.model.CommonAddressResult
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil
import com.didi.sdk.map.common.destination.DestinationController
import com.didi.sdk.map.common.destination.IDestinationController
import com.sdk.poibase.PoiLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoi

/**
 * 搜索确认页地图上的终点大头针：移到某点并反查地址，拖动时报告 onStartDragging，结果交给
 * setOnCommonAddressChangeListener 设置的监听。pinStyleType 是交给大头针的取点来源。
 */
class SearchPin(private val context: Context, private val map: Map) : OnCommonAddressChangeListener {

    private var controller: IDestinationController? = null
    private var listener: OnCommonAddressChangeListener? = null
    private var dragging = false

    fun isDrag(): Boolean = dragging

    /** Starts the pin for this page's param; a second call restarts it with the new one. */
    fun setPoiSelectParam(param: PoiSelectParam<*, *>) {
        // Tears down any earlier controller and its listener registration first, so a repeated
        // call leaves only the new controller reporting to this pin.
        destroy()
        val builder = CommonSelectorParamConfig.Builder(context, map, param.productid, param.accKey, "search_confirm_mode")
        // A user field is set only when it is non-empty, so an empty phone, uid or token is left
        // off the config.
        param.getUserInfoCallback?.let { user ->
            if (!TextUtils.isEmpty(user.phoneNumber)) builder.phone(user.phoneNumber)
            if (!TextUtils.isEmpty(user.uid)) builder.passengerId(user.uid)
            if (!TextUtils.isEmpty(user.token)) builder.token(user.token)
        }
        builder.roaming(param.isGlobalRequest)
        // Start and end points are seeded only when the param's pairs are non-empty.
        if (param.isStartPoiAddressPairNotEmpty) builder.start(param.startPoiAddressPair.rpcPoi)
        if (param.isEndPoiAddressPairNotEmpty) builder.dest(param.endPoiAddressPair.rpcPoi)
        // Registers this pin as the listener, so controller callbacks arrive at the overrides
        // below and pass on to listener.
        controller = DestinationController(builder.build()).also {
            it.addDestinationAddressChangedListener(this)
            it.start()
        }
    }

    /**
     * Passing null detaches the listener. Callbacks then stop at the pin, although onStartDragging
     * still sets the dragging flag.
     */
    fun setOnCommonAddressChangeListener(listener: OnCommonAddressChangeListener?) {
        this.listener = listener
    }

    /** The searched point the pin is about: the pin offers it back while near it. */
    fun setTargetPoi(poi: RpcPoi?) {
        controller?.setSugRecPoi(poi)
    }

    fun setPinStyleType(type: String?) {
        controller?.setOperation(type)
    }

    /** No point, no move. */
    fun moveToLocation(latLng: LatLng?, animate: Boolean, bestLevel: Float?, needAdsorb: Boolean, coordinateType: String?) {
        // A null point returns before the dragging flag is reset, so any drag state stays as it
        // was.
        latLng ?: return
        dragging = false
        PoiLog.info(TAG, "moveToLocation $latLng $coordinateType")
        controller?.changeDestinationLocation(latLng, null, CommonPoiSelectUtil.getDestinationDefaultPadding(context),
                needAdsorb, true, animate, bestLevel)
    }

    /** A point picked from the card's list: the pin moves there with that operation. */
    fun selectPoi(poi: RpcPoi?, operation: String) {
        // A poi without base_info is ignored: neither the operation nor the target changes.
        val info = poi?.base_info ?: return
        // Sets the operation and target first, then moves to the poi's coordinates with its
        // display name, no adsorb and a null zoom level.
        controller?.setOperation(operation)
        controller?.setSugRecPoi(poi)
        dragging = false
        controller?.changeDestinationLocation(LatLng(info.lat, info.lng), info.displayname,
                CommonPoiSelectUtil.getDestinationDefaultPadding(context), false, true, true, null)
    }

    /**
     * Returns null when no controller is running.
     */
    fun <T : BaseBubble> createBubble(cls: Class<T>): T? = controller?.createDestinationBubble(cls, "search_confirm_mode")

    fun removeBubble(animated: Boolean) {
        controller?.removeDestinationBubble(animated)
    }

    /** Frames the pin's point with the given padding; includes are logged only. */
    fun doBestView(padding: Padding2, latLng: LatLng, includes: List<MapElement>?, tag: String) {
        PoiLog.info(TAG, "doBestView $tag includes=${includes?.size ?: 0}")
        controller?.doGuideBestView(padding, latLng)
    }

    /**
     * Removes the bubble without animation, then removes the marker, but keeps the controller
     * running; only destroy stops it.
     */
    fun hide() {
        controller?.removeDestinationBubble(false)
        controller?.removeDestinationMarker()
    }

    /**
     * A second call does nothing, since each step goes through the controller that the first call
     * set to null.
     */
    fun destroy() {
        controller?.removeDestinationAddressChangedListener(this)
        controller?.stop()
        controller = null
    }

    /**
     * The only place where dragging becomes true.
     */
    override fun onStartDragging() {
        dragging = true
        listener?.onStartDragging()
    }

    /**
     * This and the three overrides below pass each controller callback unchanged to listener, if
     * one is set.
     */
    override fun onLoading(latLng: LatLng?, displayName: String?) {
        listener?.onLoading(latLng, displayName)
    }

    override fun onCommonAddressChanged(result: CommonAddressResult?) {
        listener?.onCommonAddressChanged(result)
    }

    override fun onFetchAddressFailed(latLng: LatLng?, displayName: String?) {
        listener?.onFetchAddressFailed(latLng, displayName)
    }

    override fun onCityChanged(result: CommonAddressResult?) {
        listener?.onCityChanged(result)
    }

    companion object {
        private const val TAG = "SearchPin"
    }
}

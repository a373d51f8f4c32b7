package com.didi.es.biz.stationpoint

import android.content.Context
import android.text.TextUtils
import com.didi.common.map.Map
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Padding2
import com.didi.sdk.map.common.base.OnCommonAddressChangeListener
import com.didi.sdk.map.common.base.bubble.BaseBubble
import com.didi.sdk.map.common.base.model.CommonAddressResult
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil
import com.didi.sdk.map.common.destination.DestinationController
import com.didi.sdk.map.common.destination.IDestinationController
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoi

/**
 * The drop-off pin of EsDestinationConfirmActivity over the map's destination controller: it moves
 * to a point and reverse-geocodes it there, frames the picked point, and hands the controller's
 * results to the listener set by setOnCommonAddressChangeListener.
 */
class DestinationPin(private val context: Context, private val map: Map) : OnCommonAddressChangeListener {

    private var controller: IDestinationController? = null
    private var listener: OnCommonAddressChangeListener? = null
    private var dragEnabled = false

    /** Starts the pin for the page's param, at its end point. */
    fun setPoiSelectParam(param: PoiSelectParam<*, *>) {
        onDestroy()
        val builder = CommonSelectorParamConfig.Builder(context, map, param.productid, param.accKey, "dropoff_confirm")
        param.getUserInfoCallback?.let { user ->
            if (!TextUtils.isEmpty(user.phoneNumber)) builder.phone(user.phoneNumber)
            if (!TextUtils.isEmpty(user.uid)) builder.passengerId(user.uid)
            if (!TextUtils.isEmpty(user.token)) builder.token(user.token)
        }
        if (param.isStartPoiAddressPairNotEmpty) builder.start(param.startPoiAddressPair.rpcPoi)
        if (param.isEndPoiAddressPairNotEmpty) builder.dest(param.endPoiAddressPair.rpcPoi)
        controller = DestinationController(builder.build()).also {
            it.addDestinationAddressChangedListener(this)
            it.setSupportDragReverse(dragEnabled)
            it.start()
        }
    }

    fun setOnCommonAddressChangeListener(listener: OnCommonAddressChangeListener?) {
        this.listener = listener
    }

    fun setOperation(operation: String?) {
        controller?.setOperation(operation)
    }

    fun setShowMode(mode: String?) {
        controller?.setMode(mode)
    }

    fun setDragEnabled(enabled: Boolean) {
        dragEnabled = enabled
        controller?.setSupportDragReverse(enabled)
    }

    /** The point the pin offers back while it is near it. */
    fun updatePoi(poi: RpcPoi?) {
        controller?.setSugRecPoi(poi)
    }

    fun setDestinationPoi(poi: RpcPoi?) {
        controller?.setDragGuidePoi(poi)
    }

    /** A point picked from the card's list: the pin moves there with that operation. */
    fun selectPoi(poi: RpcPoi?, operation: String?) {
        val info = poi?.base_info ?: return
        controller?.setOperation(operation)
        controller?.setSugRecPoi(poi)
        controller?.changeDestinationLocation(LatLng(info.lat, info.lng), info.displayname,
                CommonPoiSelectUtil.getDestinationDefaultPadding(context), false, true, true, null)
    }

    /** Moves the pin to the target (no target, no move) and reverse-geocodes it there. */
    fun moveCamera(current: LatLng?, target: LatLng?, animate: Boolean, bestLevel: Float?, needAdsorb: Boolean,
                   manual: Boolean, coordinateType: String?) {
        target ?: return
        controller?.changeDestinationLocation(target, null, CommonPoiSelectUtil.getDestinationDefaultPadding(context),
                needAdsorb, manual, animate, bestLevel)
    }

    fun updateBestView(padding: Padding2, latLng: LatLng) {
        controller?.doGuideBestView(padding, latLng)
    }

    fun <T : BaseBubble> getBubble(cls: Class<T>): T? = controller?.createDestinationBubble(cls, "dropoff_confirm")

    fun clearBubble(animated: Boolean) {
        controller?.removeDestinationBubble(animated)
    }

    /** The pin stops waiting for an answer: nothing is pending outside the controller. */
    fun stopLoading() {
    }

    fun reset() {
        controller?.removeDestinationBubble(false)
        controller?.setSugRecPoi(null)
    }

    fun onResume() {
        if (controller?.isStarted == false) controller?.start()
    }

    fun onPause() {
    }

    fun onDestroy() {
        controller?.removeDestinationAddressChangedListener(this)
        controller?.stop()
        controller = null
    }

    override fun onStartDragging() {
        listener?.onStartDragging()
    }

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
}

package com.didi.map.flow.scene.lockscreen.scene

import com.didi.common.map.model.MapMarker
import com.didi.map.flow.scene.ontrip.param.SyncTripProperty
import com.didi.map.synctrip.sdk.routedata.push.SyncTripPushMessage

/**
 * Repeats part of SyncTripController; getMarker is null while there is no driver marker.
 */
interface LockScreenDataListener {

    /**
     * 被动唤起回调状态码
     */
    fun getStatusCode(): Int

    /**
     * 被动唤起回调重试次数
     */
    fun getRetryCount(): Int

    /**
     * 获取司机marker
     */
    fun getMarker(): MapMarker?

    /**
     * 自定义处理原始透传数据
     */
    fun onRawData(byteArrays: ByteArray)

    /**
     * 自定义处理PUSH数据
     */
    fun onPushMessage(message: SyncTripPushMessage)

    /**
     * 设置行程参数
     */
    fun setTripProperty(tripProperty: SyncTripProperty)

}

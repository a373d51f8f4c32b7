/*
 * Carries trip-sync data between the host and the map scene: status and retry counts, plus the
 * order id, departure bubble and driver marker, which may each be null. Raw bytes and parsed push
 * messages arrive separately, beside setters for trip and marker data, a scene-switch hook and a
 * simulated driver move.
 */
package com.didi.map.flow.scene.ontrip.controller

import com.didi.common.map.model.MapMarker
import com.didi.map.flow.scene.ontrip.param.SyncTripProperty
import com.didi.map.sdk.sharetrack.entity.SyncDepartureBubbleModel
import com.didi.map.synctrip.sdk.bean.SyncMarkerDataModel
import com.didi.map.synctrip.sdk.routedata.push.SyncTripPushMessage

/**
 * getStatusCode, getRetryCount, getMarker, onRawData, onPushMessage and setTripProperty repeat
 * LockScreenDataListener's signatures, yet neither interface extends the other.
 */
interface SyncTripController {

    /**
     * 被动唤起回调状态码
     */
    fun getStatusCode(): Int

    /**
     * 被动唤起回调重试次数
     */
    fun getRetryCount(): Int

    /**
     * 获取当前正在走的orderId
     */
    fun getOrderId(): String?

    /**
     * 获取离场气泡信息
     */
    fun getDepartureBubble(): SyncDepartureBubbleModel?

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

    /**
     * 设置marker数据
     */
    fun setMarkerData(datas: SyncMarkerDataModel)

    /**
     * 场景切换处理
     */
    fun onCarSliding(from: Int)

    /**
     * 模拟司机移动
     */
    fun moveMarker(lon: Int, lat: Int, interval: Int)

}

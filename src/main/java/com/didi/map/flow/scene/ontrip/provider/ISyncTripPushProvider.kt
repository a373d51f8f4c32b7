/*
 * Serializable contract for pushing byte data with a Context and checking whether push is
 * connected.
 */
package com.didi.map.flow.scene.ontrip.provider

import android.content.Context

import java.io.Serializable

interface ISyncTripPushProvider : Serializable {

    fun doPush(context: Context?, data: ByteArray?)

    /**
     * push连接
     */
    val isPushConnected: Boolean

}

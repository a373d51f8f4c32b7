/*
 * Serializable contract for sending byte data by push and reporting whether the push link is
 * connected.
 */
package com.didi.map.flow.scene.ontrip.provider

import android.content.Context

import java.io.Serializable

interface IChooseRoutePushProvider : Serializable {

    fun doPush(context: Context?, data: ByteArray?)

    /**
     * push连接
     */
    val isPushConnected: Boolean

}

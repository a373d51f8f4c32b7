/*
 * Reads the debug state anew on every access, because the custom getter calls EnvApi each time
 * instead of storing the value.
 */
package com.didi.map.synctrip.sdk.debug

import com.didi.sdk.envsetbase.EnvApi

/**
 * 同显调试开关：可调试的安装包里为 true。
 */
object SyncTripDebugFlags {

    val isDebug: Boolean
        get() = EnvApi.isDebug()
}

/*
 * Adapts an ISyncTripPushProvider to the sync trip SDK's push interface by passing the connection
 * check and each push straight through; OnTripScene2 gives it to the departure entry.
 */
package com.didi.map.flow.scene.ontrip

import android.content.Context
import com.didi.map.flow.scene.ontrip.provider.ISyncTripPushProvider
import com.didi.map.synctrip.sdk.routedata.push.IPushAbilityProvider

class SyncDepartureEntryPushAbility(private val syncTripPushProvider: ISyncTripPushProvider): IPushAbilityProvider {
    override fun isPushConnected(): Boolean {
        return syncTripPushProvider.isPushConnected
    }

    override fun doPush(context: Context?, data: ByteArray?) {
        return syncTripPushProvider.doPush(context, data)
    }
}

/*
 * Adapts an IChooseRoutePushProvider to the route chooser's push interface by passing the
 * connection check and each push straight through; OnTripScene2 attaches it to its route chooser
 * entry.
 */
package com.didi.map.flow.scene.ontrip

import android.content.Context
import com.didi.map.flow.scene.ontrip.provider.IChooseRoutePushProvider
import com.didi.sdk.psgroutechooser.callbacks.IPushAbilityProvider

class ChooseRoutePushAbility(private val chooseRoutePushProvider: IChooseRoutePushProvider) : IPushAbilityProvider{
    override fun isPushConnected(): Boolean {
        return chooseRoutePushProvider.isPushConnected
    }

    override fun doPush(context: Context?, data: ByteArray?) {
        return chooseRoutePushProvider.doPush(context, data)
    }

}

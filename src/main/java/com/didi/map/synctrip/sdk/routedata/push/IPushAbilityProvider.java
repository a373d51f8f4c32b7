package com.didi.map.synctrip.sdk.routedata.push;

/**
 * The host's long-connection push channel as the sync trip SDK uses it: the same two calls as the
 * route chooser's.
 */
public interface IPushAbilityProvider extends com.didi.sdk.psgroutechooser.callbacks.IPushAbilityProvider {
}

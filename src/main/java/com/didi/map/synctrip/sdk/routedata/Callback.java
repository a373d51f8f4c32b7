/*
 * Declares a plain callback with no arguments and no result.
 */
package com.didi.map.synctrip.sdk.routedata;

public interface Callback {
    void invoke();
}

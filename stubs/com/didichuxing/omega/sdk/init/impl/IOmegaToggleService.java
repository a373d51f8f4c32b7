// Stand-in for the Omega tracking SDK's source of remote switches, which the app supplies.
package com.didichuxing.omega.sdk.init.impl;

public interface IOmegaToggleService {
    boolean allow(String experiment);

    <T> T getParams(String experimentId, String key, T defaultValue);

    void addToggleStateChangeListener(ToggleStateChangeListener listener);

    void removeToggleStateChangeListener(ToggleStateChangeListener listener);

    interface ToggleStateChangeListener {
        void onStateChanged();
    }
}

/*
 * Answers the IOmegaToggleService calls by delegating to the apollo SDK. allow returns the boolean
 * result of looking up the named experiment, and getParams reads a value by key with a fallback.
 * Listener registration wraps the caller's listener in an SDK callback object whose onStateChanged
 * forwards to it.
 */
package com.didichuxing.omega.toggle;

import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.j;
import com.didichuxing.apollo.sdk.l;
import com.didichuxing.apollo.sdk.observer.b_2;
import com.didichuxing.omega.sdk.init.impl.IOmegaToggleService;

public class OmegaToggleAdapter implements IOmegaToggleService {

    @Override
    public boolean allow(String experiment) {
        return a_2.a(experiment).c();
    }

    @Override
    public <T> T getParams(final String experimentId, final String key, final T defaultValue) {
        // A null at either step of the lookup, first the experiment and then its parameter object,
        // returns defaultValue instead of failing.
        l experiment = a_2.a(experimentId);
        if (experiment == null) {
            return defaultValue;
        }
        j params = experiment.d();
        if (params == null) {
            return defaultValue;
        }
        return params.a(key, defaultValue);
    }

    @Override
    public void addToggleStateChangeListener(final ToggleStateChangeListener listener) {
        // The wrapper checks listener for null on every state change, so registering null is
        // accepted and simply forwards nothing.
        a_2.a(new b_2() {
            @Override
            public void onStateChanged() {
                if (listener != null) {
                    listener.onStateChanged();
                }
            }
        });
    }

    @Override
    public void removeToggleStateChangeListener(ToggleStateChangeListener listener) {
    }
}

/*
 * Builds TrackRenderer instances; the private constructor leaves create as the only entry point.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger_global.carsliding_downgrade.b;

import com.didi.map.outer.map.DidiMap;

public class TrackRendererFactory {

    private TrackRendererFactory() {

    }

    public final static TrackRenderer create(DidiMap didiMap) {
        return new TrackRendererImpl(didiMap);
    }
}

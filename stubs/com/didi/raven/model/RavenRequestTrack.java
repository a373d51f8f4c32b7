// Stand-in for the Raven monitoring SDK's request record: notes a request's url, parameters and
// start time, and hands the request with its response and duration to RavenSdk when it ends.
package com.didi.raven.model;

import com.didi.raven.RavenSdk;

public class RavenRequestTrack {
    private final String url;
    private final Object params;
    private final long startTime = System.currentTimeMillis();

    public RavenRequestTrack(String url, Object params) {
        this.url = url;
        this.params = params;
    }

    public void track(String appId, String method, Object response) {
        RavenSdk.getInstance().trackRequest(appId, url, method, params, response, startTime,
                System.currentTimeMillis(), 0);
    }
}

/*
 * Receives the outcome of a walking-route request: either a route list, which may be null or
 * empty, or the network IOException.
 */
package com.didi.sdk.map.walknavi.didiwalkline;

import com.didi.common.navigation.data.NaviRoute;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 步行请求回调
 */
public interface IDidiWalkLineSearchCallback {
    public void onFinishToSearch(ArrayList<NaviRoute> result);
    void onFailure(IOException e);
}

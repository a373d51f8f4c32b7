// Stand-in for the common navigation SDK's route-search callback (not served): told when a search
// starts and, with the routes found or the error, when it ends.
package com.didi.common.navigation.callback.search;

import com.didi.common.navigation.data.NaviRoute;

import java.util.ArrayList;

public interface SearchRouteCallback {
    void onBeginToSearch();

    void onFinishToSearch(ArrayList<NaviRoute> routes, String errInfo);
}

/*
 * Data source for the route chooser. init takes a Context. It then searches for multiple routes
 * and selects one, and search and select return their results through the callbacks they are
 * given. The selected route is cached per phone number, and the cache can be checked against a
 * selection or cleared. cancel is part of the contract.
 */
package com.didi.sdk.psgroutechooser.model;

import android.content.Context;

import com.didi.sdk.psgroutechooser.ChooseRouteParams;
import com.didi.sdk.psgroutechooser.bean.route.MRoute;
import com.didi.sdk.psgroutechooser.bean.route.PsgMultiRouteResponse;
import com.didi.sdk.psgroutechooser.bean.route.PsgSelectedRouteInfo;
import com.didi.sdk.psgroutechooser.callbacks.SearchMultiRouteCallback;
import com.didi.sdk.psgroutechooser.callbacks.SelectRouteCallback;

public interface IModel {
    void init(Context context);

    void getPsgMultiRoute(boolean isForce, boolean isFirstSearch, ChooseRouteParams params,
                          boolean needCamera, boolean needNearbyInfo,
                          SearchMultiRouteCallback searchMultiRouteCallback);

    void selectRoute(ChooseRouteParams params, boolean isDebugData, String traceId,
                     MRoute route,
                     SelectRouteCallback selectRouteCallback);

    /**
     * The selected route is identified by both an id and a label.
     */
    void saveSelectedRouteCache(String phoneNum, PsgMultiRouteResponse response, long selectedRouteId, String selectedRouteLabel);

    void checkSelectedRouteCache(String phoneNum, PsgSelectedRouteInfo selectedRouteInfo);

    void clearSelectedRouteCache();

    void cancel();
}

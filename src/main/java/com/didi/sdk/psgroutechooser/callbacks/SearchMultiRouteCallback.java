/*
 * Reports a multi-route search: a start, then either the response on success or an int error code.
 */
package com.didi.sdk.psgroutechooser.callbacks;

import com.didi.sdk.psgroutechooser.bean.route.PsgMultiRouteResponse;

public interface SearchMultiRouteCallback {
    void onSearchStart();

    void onSearchSuccess(PsgMultiRouteResponse selectedRouteInfo);

    /**
     * @param errorCode search error code
     */
    void onSearchFail(int errorCode);
}

/*
 * Contract for reporting a walk-route lookup: success passes a route result and an int position;
 * failure passes one of the codes below.
 */
package com.didi.sdk.walknavigationline;

import com.didi.common.navigation.data.RouteResult;

public interface WalkNavigationLineCallback {

    /**
     * 一般错误
     */
    int ERROR_NORMAL=0x0001;
    /**
     * 距离超过最大限制
     */
    int ERROR_DISTANCE_OVER_MAX_LIMIT=0x0002;

    void onSuccess(RouteResult route, int fromPosition);

    void onFail(int code);
}

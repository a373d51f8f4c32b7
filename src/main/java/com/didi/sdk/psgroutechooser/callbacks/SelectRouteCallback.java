package com.didi.sdk.psgroutechooser.callbacks;

import com.didi.sdk.psgroutechooser.bean.route.MRoute;

/**
 * desc: select route callback
 */
public interface SelectRouteCallback {
    void onStart();

    /**
     * The traceId given to selectRoute is passed back on both success and failure.
     */
    void onSelectSuccess(MRoute route,String traceId);

    /**
     * @param errorCode select route failed ,errorCode
     */
    void onSelectFail(int errorCode,String traceId);
}

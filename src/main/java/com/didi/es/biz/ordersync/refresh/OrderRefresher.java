package com.didi.es.biz.ordersync.refresh;

import android.content.Context;

import com.didi.es.data.OrderStore;
import com.didi.es.psngr.esbase.log.TraceLogger;

/**
 * Clears the order that the client holds (the automated tests' "clear order" switch), so that the
 * recovery query that follows takes the orders of the current city from the server alone.
 */
public class OrderRefresher {

    public void refresh(Context context, String cityId, String districtId) {
        TraceLogger.log("OrderRefresher", "refresh", "cityId=" + cityId + ", districtId=" + districtId);
        OrderStore.getInstance().reset();
    }
}

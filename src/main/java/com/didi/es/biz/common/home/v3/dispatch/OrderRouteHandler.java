/*
 * Routes an order dispatch from a parameter map to the listener held by OrderDataManager. It drops
 * the request when the map or order id is missing. For car type 4 it opens a page on the current
 * activity; otherwise it records a tracking event chosen by the finish flag, then opens the order
 * with an empty stage.
 */
package com.didi.es.biz.common.home.v3.dispatch;

import android.text.TextUtils;

import com.didi.es.fw.router.OrderDetailKey;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.track.EventTracker;

import java.util.HashMap;

/**
 * Description:订单dispatch处理
 */
public class OrderRouteHandler implements OrderDetailKey {
    @Override
    public void route(HashMap<String, Object> param) {

        if (param == null) {
            return;
        }

        // These casts throw ClassCastException if a value is present but is not a String.
        String orderId = (String) param.get("orderId");
        String userCarType = (String) param.get("userCarType");
        String finish = (String) param.get("finish");

        if (TextUtils.isEmpty(orderId)) {
            return;
        }

        if ("4".equals(userCarType)) {
            // With no listener registered, the request is dropped without any error.
            if (OrderDataManager.Companion.getInstance().getListener() != null) {
                OrderDataManager.Companion.getInstance().getListener()
                        .openPage(ActivityTracker.getInstance()
                                .getCurrentActivity(), orderId);
            }
        } else {
            // Only the exact string "1" picks the detail2 event; a null or any other value records
            // the plain detail event.
            if ("1".equals(finish)) {
                EventTracker.track("zeusapp_x_myorder_detail2_ck");
            } else {
                EventTracker.track("zeusapp_x_myorder_detail_ck");
            }
            if (OrderDataManager.Companion.getInstance().getListener() != null) {
                OrderDataManager.Companion.getInstance().getListener().openOrder(orderId, "");
            }
        }
    }
}

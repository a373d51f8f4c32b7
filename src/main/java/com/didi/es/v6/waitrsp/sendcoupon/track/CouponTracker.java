/*
 * Sends analytics events for the coupon-waiting dialog through EventTracker; every event carries
 * the current order id from OrderStore under order_id.
 */
package com.didi.es.v6.waitrsp.sendcoupon.track;

import com.didi.es.data.OrderStore;
import com.didi.es.psngr.esbase.tracker.EventTracker;
import com.didi.es.v6.waitrsp.sendcoupon.model.WaitSendCouponItemModel;

import java.util.HashMap;
import java.util.Map;

public class CouponTracker {

    /**
     * Reports the dialog appearing or going away: is_ck is 1 when disappear is false and 0 when it
     * is true, and stage carries the item's mStepType only for a non-null item.
     */
    public static void reportDeliverUp(boolean disappear, WaitSendCouponItemModel itemModel) {
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", OrderStore.getInstance().getOrderId2());
        if (!disappear) {
            map.put("is_ck", 1);
        } else {
            map.put("is_ck", 0);
        }
        if(itemModel != null) {
            map.put("stage", itemModel.mStepType);
        }
        EventTracker.trackEvent("es_esapp_six_waitpage_waitdeliverup_sw", map);
    }

    /**
     * Each click reporter from here on sends one fixed event name with order_id as its only field
     * and takes no arguments.
     */
    public static void reportDeliverSqClick() {
        Map<String, Object> eventInfo = new HashMap<>();
        eventInfo.put("order_id", OrderStore.getInstance().getOrderId2());
        EventTracker.trackEvent("es_esapp_six_waitpage_waitdeliversq_ck", eventInfo);
    }

    /**
     * Sent from the dialog's confirm button, after the dialog has been dismissed.
     */
    public static void reportDeliverAnClick() {
        Map<String, Object> eventInfo = new HashMap<>();
        eventInfo.put("order_id", OrderStore.getInstance().getOrderId2());
        EventTracker.trackEvent("es_esapp_six_waitpage_waitdeliveran_ck", eventInfo);
    }

    /**
     * Sent from the coupon detail link, and only when a detail page was opened.
     */
    public static void reportDeliverXqClick() {
        Map<String, Object> eventInfo = new HashMap<>();
        eventInfo.put("order_id", OrderStore.getInstance().getOrderId2());
        EventTracker.trackEvent("es_esapp_six_waitpage_waitdeliverxq_ck", eventInfo);
    }

    public static void reportDeliverGbClick() {
        Map<String, Object> eventInfo = new HashMap<>();
        eventInfo.put("order_id", OrderStore.getInstance().getOrderId2());
        EventTracker.trackEvent("es_esapp_six_waitpage_waitdelivergb_ck", eventInfo);
    }
}

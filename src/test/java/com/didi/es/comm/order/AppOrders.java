package com.didi.es.comm.order;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.es.data.OrderStore;
import com.didi.es.orderAgent.net.service.OrderAgentService;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.travel.core.order.request.DNL_MakeOrderReqParamBean;
import com.didi.es.travel.core.order.response.EMakeOrderModel;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.AppServer;

/**
 * What the order tests share: orders made by the app's own make-order request, as the order form sends
 * it, and the server's hold on an order's course.
 */
public final class AppOrders {

    private AppOrders() {
    }

    /**
     * Makes an order of the signed-in user (ConfigManager's token) from one place to another, paid as
     * settlement says ("0" the company, "1" the passenger), as the order form sends it; its id.
     */
    public static String make(String from, double latFrom, double lngFrom, String to, double latTo, double lngTo, String settlement)
            throws InterruptedException {
        DNL_MakeOrderReqParamBean form = new DNL_MakeOrderReqParamBean();
        form.poi_from_name = from;
        form.lat_from = latFrom;
        form.lng_from = lngFrom;
        form.poi_to_name = to;
        form.lat_to = latTo;
        form.lng_to = lngTo;
        form.settlement_type = settlement;
        form.use_car_type = "1";
        return make(form);
    }

    /** Makes the order that the form describes as the order form sends it; its id. */
    public static String make(DNL_MakeOrderReqParamBean form) throws InterruptedException {
        EMakeOrderModel[] made = new EMakeOrderModel[1];
        OrderAgentService.getInstance().makeOrder(form, false, new HttpCallback2<EMakeOrderModel>() {
            @Override
            public void onSuccess(EMakeOrderModel result) {
                made[0] = result;
            }
        });
        for (int i = 0; i < 200 && made[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MILLISECONDS);
        }
        assertNotNull("the order was not made", made[0]);
        return made[0].getOrderId();
    }

    /**
     * Keeps the order in the app as the send-order button keeps the order it has made (SendOrderPresenter: its id,
     * then the order as the server has it); the order kept.
     */
    public static EOrderInfoModel keep(String orderId) throws InterruptedException {
        OrderStore.getInstance().setOrderId(orderId);
        EOrderInfoModel[] info = new EOrderInfoModel[1];
        OrderAgentService.getInstance().queryOrderInfo(orderId, new HttpCallback2<EOrderInfoModel>() {
            @Override
            public void onSuccess(EOrderInfoModel result) {
                info[0] = result;
            }
        });
        for (int i = 0; i < 200 && info[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MILLISECONDS);
        }
        assertNotNull("the order was not read", info[0]);
        OrderStore.getInstance().setOrderInfo(info[0]);
        OrderStore.getInstance().setOrderId(info[0].getOrderDetail().getOrderId());
        return info[0];
    }

    /**
     * The server's order put at a state of its course (-1: the one it is at), where it stays, or from
     * which it moves on at the next request that reads it.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> serverOrder(String orderId, int status, boolean stays) {
        Map<String, Object> order = ((Map<String, Map<String, Object>>) AppServer.state.get("shell.orders")).get(orderId);
        // The server steps an order under its lock: it sees both values or neither.
        synchronized (order) {
            order.put("status_time", stays ? Long.MAX_VALUE : 0L);
            if (status >= 0) {
                order.put("status", status);
            }
        }
        return order;
    }
}

package com.didi.es.main.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.es.main.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

/**
 * The orders that show the trips' red point, kept per phone across runs: orders the server
 * said could be recovered and the user has not looked at yet (status "0", "new"), and orders
 * under way (any other status, "hot": a driver took them). The home page listens for changes.
 */
public class OrderStatusManager {

    public interface OrderChangeListener {
        void onOrderChanged();
    }

    private static final String PREFS = "order_status";
    private static final String NEW = "0";
    private static final OrderStatusManager instance = new OrderStatusManager();
    private OrderChangeListener listener;
    private boolean refreshNeeded;

    public static OrderStatusManager getInstance() {
        return instance;
    }

    public void setOnOrderChangeListener(OrderChangeListener listener) {
        this.listener = listener;
    }

    private SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private JSONObject orders(String phone) {
        try {
            return new JSONObject(prefs().getString(phone == null ? "" : phone, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private void save(String phone, JSONObject orders) {
        prefs().edit().putString(phone == null ? "" : phone, orders.toString()).apply();
        if (listener != null) {
            listener.onOrderChanged();
        }
    }

    private boolean has(String phone, boolean hot) {
        JSONObject orders = orders(phone);
        for (Iterator<String> it = orders.keys(); it.hasNext(); ) {
            if (NEW.equals(orders.optString(it.next())) != hot) {
                return true;
            }
        }
        return false;
    }

    /** Records the ids not known yet as new orders; true when the phone has new orders. */
    public synchronized boolean checkNewOrders(List<String> orderIds, String phone) {
        JSONObject orders = orders(phone);
        boolean added = false;
        for (String id : orderIds) {
            if (id != null && !orders.has(id)) {
                try {
                    orders.put(id, NEW);
                    added = true;
                } catch (JSONException ignored) {
                }
            }
        }
        if (added) {
            save(phone, orders);
        }
        return has(phone, false);
    }

    public synchronized boolean hasNewOrders(String phone) {
        return has(phone, false);
    }

    /** Sets an order's status ("1" once a driver took it). */
    public synchronized void updateStatus(String phone, String orderId, String status) {
        JSONObject orders = orders(phone);
        try {
            orders.put(orderId, status);
        } catch (JSONException ignored) {
        }
        save(phone, orders);
    }

    public synchronized boolean hasHot(String phone) {
        return has(phone, true);
    }

    /** Forgets the phone's orders under way (the user has seen the trips). */
    public synchronized void clearHot(String phone) {
        JSONObject orders = orders(phone);
        for (Iterator<String> it = orders.keys(); it.hasNext(); ) {
            if (!NEW.equals(orders.optString(it.next()))) {
                it.remove();
            }
        }
        save(phone, orders);
    }

    /** Forgets the phone's new orders. */
    public synchronized void clearOrders(String phone) {
        JSONObject orders = orders(phone);
        for (Iterator<String> it = orders.keys(); it.hasNext(); ) {
            if (NEW.equals(orders.optString(it.next()))) {
                it.remove();
            }
        }
        save(phone, orders);
    }

    /** The order ended: it is no longer under way for any phone. */
    public synchronized void deleteHotOrder(int bizType, String orderId) {
        for (String phone : prefs().getAll().keySet()) {
            JSONObject orders = orders(phone);
            if (orders.remove(orderId) != null) {
                save(phone, orders);
            }
        }
    }

    /** Drops the records of every phone but this one. */
    public synchronized void keepOnly(String phone) {
        SharedPreferences.Editor editor = prefs().edit();
        for (String key : prefs().getAll().keySet()) {
            if (!key.equals(phone)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    public void setRefreshNeeded(boolean needed) {
        refreshNeeded = needed;
    }

    public boolean isRefreshNeeded() {
        return refreshNeeded;
    }
}

package com.didi.es.travel.manager;

import com.didi.es.psngr.esbase.push.core.listener.PushListener;
import com.didi.es.psngr.esbase.push.helper.EsPushHelper;

/**
 * The order pages' access to the long connection: push listeners kept under a page's tag (each
 * tag holds one listener of each kind), and the order status, real-time info and pay status
 * asked for over the same connection, whose answers reach those listeners.
 */
public class TravelOrderManager {
    private static final TravelOrderManager INSTANCE = new TravelOrderManager();

    public static TravelOrderManager getInstance() {
        return INSTANCE;
    }

    private TravelOrderManager() {
    }

    public void registerListener(String tag, PushListener listener) {
        EsPushHelper.registerListener(tag, listener);
    }

    public void addListener(String tag, PushListener listener) {
        registerListener(tag, listener);
    }

    public void registerPushListener(String tag, PushListener listener) {
        registerListener(tag, listener);
    }

    public void register(String tag, PushListener listener) {
        registerListener(tag, listener);
    }

    /** Removes the tag's listener of the given kind (the listener class or one of its subclasses). */
    public void unregisterListener(String tag, Class<? extends PushListener> kind) {
        EsPushHelper.unregisterListener(tag, listenerType(kind));
    }

    public void removeListener(String tag, Class<? extends PushListener> kind) {
        unregisterListener(tag, kind);
    }

    public void unregisterPushListener(String tag, Class<? extends PushListener> kind) {
        unregisterListener(tag, kind);
    }

    public void unregister(String tag, PushListener listener) {
        if (listener != null) {
            unregisterListener(tag, listener.getClass());
        }
    }

    /** Removes the tag's route listeners, or every page's with clearAll. */
    public void removeListeners(String tag, boolean clearAll) {
        EsPushHelper.removeRouteListeners(tag, clearAll);
    }

    /** Asks for the order's status; the answer reaches the order status listeners. */
    public void pollOrderStatus(String orderId, int status) {
        EsPushHelper.getOrderStatusSyncResp(orderId, status);
    }

    public void pollOrderStatus(String orderId) {
        pollOrderStatus(orderId, 0);
    }

    public void requestOrderStatus(String orderId) {
        pollOrderStatus(orderId, 0);
    }

    public void refreshOrder(String orderId) {
        pollOrderStatus(orderId, 0);
    }

    public void pollRealTimeInfo(String orderId, int status) {
        EsPushHelper.getRealtimeResp(orderId, status);
    }

    public void pollPayStatus(String orderId) {
        EsPushHelper.getOrderPayStatusResp(orderId);
    }

    /** The listener kind the push helper keeps listeners under: the class right below PushListener. */
    @SuppressWarnings("unchecked")
    private static Class<? extends PushListener> listenerType(Class<? extends PushListener> kind) {
        Class<?> c = kind;
        while (c != null && c.getSuperclass() != null && c.getSuperclass() != PushListener.class) {
            c = c.getSuperclass();
        }
        return c == null || c.getSuperclass() == null ? kind : (Class<? extends PushListener>) c;
    }
}

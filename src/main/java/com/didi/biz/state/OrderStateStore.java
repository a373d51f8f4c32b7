package com.didi.biz.state;

import com.didi.biz.push.dispatch.PushDispatcher;
import com.didi.biz.push.listener.JourneyFinishedListener;
import com.didi.biz.push.listener.OrderStatusListener;
import com.didi.es.psngr.esbase.protobuf.ESJourneyFinishedReq;
import com.garvidor.didi.protobuf.ESOrderStatusChangedReq;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The last status change and journey end pushed for each order, kept while the order page is
 * away, so that it starts from them when it comes back; and whether the closed-order dialog was
 * shown for an order. The order page's own listeners get the pushes through the store.
 */
public class OrderStateStore {
    private static final String TAG = "order_state_";
    private static final Map<String, ESOrderStatusChangedReq> statusChanges = new HashMap<>();
    private static final Map<String, ESJourneyFinishedReq> journeysFinished = new HashMap<>();
    private static final Set<String> closeDialogsShown = new HashSet<>();

    public static void registerStatusListener(final String oid, final OrderStatusListener listener) {
        PushDispatcher.register(TAG + oid, new OrderStatusListener() {
            @Override
            public void onReceive(ESOrderStatusChangedReq message, Object... args) {
                if (message == null || (message.oid != null && !message.oid.equals(oid))) {
                    return;
                }
                synchronized (OrderStateStore.class) {
                    statusChanges.put(oid, message);
                }
                if (listener != null) {
                    listener.onReceive(message, args);
                }
            }
        });
    }

    public static void registerFinishedListener(final String oid, final JourneyFinishedListener listener) {
        PushDispatcher.register(TAG + oid, new JourneyFinishedListener() {
            @Override
            public void onReceive(ESJourneyFinishedReq message, Object... args) {
                if (message == null || (message.oid != null && !message.oid.equals(oid))) {
                    return;
                }
                synchronized (OrderStateStore.class) {
                    journeysFinished.put(oid, message);
                }
                if (listener != null) {
                    listener.onReceive(message, args);
                }
            }
        });
    }

    public static void unregisterListeners(String oid) {
        PushDispatcher.removeAll(TAG + oid, false);
    }

    public static synchronized ESOrderStatusChangedReq getStatusChangedReq(String oid) {
        return statusChanges.get(oid);
    }

    public static synchronized ESJourneyFinishedReq getJourneyFinishedReq(String oid) {
        return journeysFinished.get(oid);
    }

    /** Forgets the pushes kept for the order. */
    public static synchronized void clearCache(String oid) {
        statusChanges.remove(oid);
        journeysFinished.remove(oid);
    }

    /** Forgets everything about the order. */
    public static synchronized void clearOrder(String oid) {
        clearCache(oid);
        closeDialogsShown.remove(oid);
    }

    public static synchronized boolean needShowCloseDialog(String oid) {
        return !closeDialogsShown.contains(oid);
    }

    public static synchronized void markCloseDialogShown(String oid) {
        closeDialogsShown.add(oid);
    }

    /** Forgets every order's state (a new session). */
    public static synchronized void clearAll() {
        statusChanges.clear();
        journeysFinished.clear();
        closeDialogsShown.clear();
    }
}

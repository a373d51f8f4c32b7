/*
 * Keeps a process-wide registry of listeners grouped by tag and hands each message to every
 * registered listener whose class matches the message's type. Messages reach dispatch either from
 * its callers or from the request helpers. ask and sendRouteRequest post to the server through
 * HttpClient and, on success, turn the reply into the same message objects before dispatching
 * them. The listener map is only touched inside synchronized static methods. The connected flag
 * only records that register(Context) ran; nothing here clears it.
 */
package com.didi.biz.push.dispatch;

import android.content.Context;

import com.didi.biz.net.model.RequestParams;
import com.didi.biz.push.listener.DriverLocListener;
import com.didi.biz.push.listener.DriverLocPushListener;
import com.didi.biz.push.listener.JourneyFinishedListener;
import com.didi.biz.push.listener.OrderStatusListener;
import com.didi.biz.push.listener.PushListener;
import com.didi.biz.push.listener.PushMessageListener;
import com.didi.biz.push.listener.RealTimePushListener;
import com.didi.biz.push.listener.SyncStatusListener;
import com.didi.es.model.BaseResult;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.psngr.esbase.protobuf.ESJourneyFinishedReq;
import com.didi.es.psngr.esbase.protobuf.GulfstreamPassengerDriverLocReq;
import com.didi.es.service.HttpClient;
import com.garvidor.didi.protobuf.ESJourneyFeeInfo;
import com.garvidor.didi.protobuf.ESLocationDetail;
import com.garvidor.didi.protobuf.ESOrderStatusChangedReq;
import com.garvidor.didi.protobuf.ESRealTimeInfoReq;
import com.garvidor.didi.protobuf.ESSynOrderStatusReq;
import com.garvidor.didi.protobuf.PublicPrivateCarsMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands the messages that the server pushes to the pages' listeners, each registered under a
 * tag (the page, or "sctx" and the order id). The questions that the pages ask over the push
 * channel (an order's status, its pay status, the trip so far) go to the server's
 * "ePushRequest" operation; its answer is handed on as the message the channel would carry.
 */
public class PushDispatcher {

    /** The answer of an ePushRequest: the fields of the pushed message. */
    public static class PushReply extends BaseResult {
        /**
         * The fields are boxed so that a field the reply lacks stays null rather than 0.
         * requestRealTimeInfo relies on this for total_fee.
         */
        public String oid;
        public Integer status;
        public String msg;
        public String msg_banner;
        public String tips_info;
        public Integer pay_status;
        public Double total_fee;
        public Double already_distance;
        public Double already_duration;
        public Double total_distance;
        public Double total_duration;
        public Double lat;
        public Double lng;
        public String biz_msg_data;
    }

    /**
     * Maps each tag to its listeners in registration order. A tag's entry is dropped as soon as
     * its list empties, so every key holds at least one listener.
     */
    private static final Map<String, List<Object>> listeners = new LinkedHashMap<>();
    private static Context context;
    private static boolean connected;

    public static void init(Context c) {
        // Keeps the application context instead of the caller's, so the static field does not hold
        // on to a page.
        context = c.getApplicationContext();
    }

    /** Opens the user's channel after sign-in. */
    public static void register(Context c) {
        init(c);
        connected = true;
    }

    public static boolean isConnected() {
        return connected;
    }

    /**
     * Appends without checking for duplicates. Registering the same object twice, under one tag or
     * under two, makes it hear each message twice.
     */
    public static synchronized void register(String tag, Object listener) {
        List<Object> list = listeners.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(tag, list);
        }
        list.add(listener);
    }

    public static void addListener(String tag, Object listener) {
        // Same as register(tag, listener).
        register(tag, listener);
    }

    /** Removes the tag's listeners of that kind. */
    public static synchronized void unregister(String tag, Class<?> type) {
        List<Object> list = listeners.get(tag);
        if (list == null) {
            return;
        }
        for (Iterator<Object> it = list.iterator(); it.hasNext(); ) {
            // isInstance also matches subclasses, so passing OrderStatusListener.class removes
            // every anonymous OrderStatusListener registered under the tag.
            if (type.isInstance(it.next())) {
                it.remove();
            }
        }
        if (list.isEmpty()) {
            listeners.remove(tag);
        }
    }

    /** Removes every listener of the tag; withPrefix also those of tags that start with it. */
    public static synchronized void removeAll(String tag, boolean withPrefix) {
        // Removing through the key-set iterator drops the whole entry from the map. With
        // withPrefix, removeAll("sctx", true) also drops "sctx123"; without it only the exact key
        // goes.
        for (Iterator<String> it = listeners.keySet().iterator(); it.hasNext(); ) {
            String key = it.next();
            if (key.equals(tag) || (withPrefix && key.startsWith(tag))) {
                it.remove();
            }
        }
    }

    /**
     * Returns a snapshot taken under the lock, so dispatch calls listeners without holding it. A
     * listener that registers or unregisters during delivery changes the map, not this copy, so
     * the change takes effect from the next message.
     */
    private static synchronized List<Object> all() {
        List<Object> copy = new ArrayList<>();
        for (List<Object> list : listeners.values()) {
            copy.addAll(list);
        }
        return copy;
    }

    /** Hands a pushed message to every listener of its kind. */
    public static void dispatch(Object message) {
        // Each listener gets at most one call per message, from the first branch that matches. A
        // driver-location message reaches both DriverLocPushListener and DriverLocListener
        // instances because they are separate listeners. A null message, or a type not listed
        // here, matches no branch and reaches nobody.
        for (Object l : all()) {
            if (message instanceof ESSynOrderStatusReq && l instanceof SyncStatusListener) {
                ((SyncStatusListener) l).onReceive((ESSynOrderStatusReq) message);
            } else if (message instanceof ESOrderStatusChangedReq && l instanceof OrderStatusListener) {
                ((OrderStatusListener) l).onReceive((ESOrderStatusChangedReq) message);
            } else if (message instanceof ESJourneyFinishedReq && l instanceof JourneyFinishedListener) {
                ((JourneyFinishedListener) l).onReceive((ESJourneyFinishedReq) message);
            } else if (message instanceof ESRealTimeInfoReq && l instanceof RealTimePushListener) {
                ((RealTimePushListener) l).onReceive((ESRealTimeInfoReq) message);
            } else if (message instanceof GulfstreamPassengerDriverLocReq && l instanceof DriverLocPushListener) {
                ((DriverLocPushListener) l).onReceive((GulfstreamPassengerDriverLocReq) message);
            } else if (message instanceof GulfstreamPassengerDriverLocReq && l instanceof DriverLocListener) {
                ((DriverLocListener) l).onReceive((GulfstreamPassengerDriverLocReq) message);
            } else if (message instanceof PublicPrivateCarsMessage && l instanceof PushListener) {
                ((PushListener) l).onReceive((PublicPrivateCarsMessage) message);
            } else if (message instanceof byte[] && l instanceof PushMessageListener) {
                ((PushMessageListener) l).onReceive((byte[]) message);
            }
        }
    }

    /**
     * Sends type and oid, plus status only when one is given. On success it dispatches whatever
     * the Answer builds from the reply. Only onSuccess is overridden here, so an error reply or a
     * failed call dispatches nothing from this method.
     */
    private static void ask(String type, String oid, Integer status, final Answer answer) {
        RequestParams params = new RequestParams();
        params.setMethod("ePushRequest");
        params.put("type", type);
        params.put("oid", oid);
        if (status != null) {
            params.put("status", status);
        }
        HttpClient.getInstance().send(params, PushReply.class, new ResponseListener<PushReply>() {
            @Override
            public void onSuccess(PushReply reply) {
                dispatch(answer.message(reply));
            }
        });
    }

    /**
     * Turns a reply into the message a push would have carried. Returning null makes dispatch
     * deliver nothing.
     */
    private interface Answer {
        Object message(PushReply reply);
    }

    public static void requestOrderStatus(final String oid, int status) {
        ask("order_status", oid, status, new Answer() {
            @Override
            public Object message(PushReply r) {
                // The reply becomes an ESSynOrderStatusReq, so it reaches SyncStatusListener
                // instances with the oid, status, banner and tips.
                return new ESSynOrderStatusReq(oid, r.status, r.msg_banner, r.tips_info);
            }
        });
    }

    public static void requestPayStatus(final String oid) {
        // Sent without a status. The reply becomes an ESJourneyFinishedReq, which
        // JourneyFinishedListener instances receive through onJourneyFinished.
        ask("pay_status", oid, null, new Answer() {
            @Override
            public Object message(PushReply r) {
                return new ESJourneyFinishedReq.Builder().oid(oid).msg(r.msg).pay_status(r.pay_status).build();
            }
        });
    }

    public static void requestRealTimeInfo(final String oid, int status) {
        ask("realtime", oid, status, new Answer() {
            @Override
            public Object message(PushReply r) {
                // Only a trip under way has a fee so far; else the channel carries nothing.
                if (r.total_fee == null) {
                    return null;
                }
                // The fee info copies the reply's progress fields. The car's position becomes the
                // one-element location list of an ESRealTimeInfoReq, which RealTimePushListener
                // instances receive.
                ESJourneyFeeInfo fee = new ESJourneyFeeInfo.Builder().total_fee(r.total_fee)
                        .already_distance(r.already_distance).already_duration(r.already_duration)
                        .total_distance(r.total_distance).total_duration(r.total_duration).build();
                ESLocationDetail car = new ESLocationDetail.Builder().lat(r.lat).lng(r.lng).build();
                return new ESRealTimeInfoReq(oid, fee, Collections.singletonList(car));
            }
        });
    }

    /** Sends a route request (protobuf bytes); the answer's bytes go to the raw listeners. */
    public static void sendRouteRequest(Context c, byte[] request) {
        // A null or empty request sends nothing.
        if (request == null || request.length == 0) {
            return;
        }
        RequestParams params = new RequestParams();
        params.setMethod("ePushRoute");
        // The bytes travel as Base64 with NO_WRAP, so the string has no line breaks.
        params.put("data", android.util.Base64.encodeToString(request, android.util.Base64.NO_WRAP));
        HttpClient.getInstance().send(params, PushReply.class, new ResponseListener<PushReply>() {
            @Override
            public void onSuccess(PushReply reply) {
                // The reply's msg is decoded the same way and dispatched as byte[], so only
                // PushMessageListener instances receive it. A reply without msg dispatches
                // nothing.
                if (reply.msg != null) {
                    dispatch(android.util.Base64.decode(reply.msg, android.util.Base64.NO_WRAP));
                }
            }
        });
    }

    /** Tells the server where the passenger waits to be picked up. */
    public static void reportPickupLocation(double lat, double lng) {
        RequestParams params = new RequestParams();
        params.setMethod("eReportPickup");
        params.put("pickup_lat", lat);
        params.put("pickup_lng", lng);
        // No listener is passed, so the reply is not read here.
        HttpClient.getInstance().send(params, BaseResult.class, null);
    }
}

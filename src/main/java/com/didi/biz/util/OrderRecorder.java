package com.didi.biz.util;

import com.didi.biz.push.listener.RealTimePushListener;
import com.didi.es.psngr.esbase.protobuf.GulfstreamPassengerDriverLocReq;
import com.garvidor.didi.protobuf.ESRealTimeInfoReq;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the last real-time fee and driver location of an order while its page is paused, so the
 * page can show them again when it comes back.
 */
public class OrderRecorder {

    private static final Map<String, ESRealTimeInfoReq> realTimes = new HashMap<>();
    private static final Map<String, GulfstreamPassengerDriverLocReq> driverLocs = new HashMap<>();

    public static synchronized void save(String orderId, ESRealTimeInfoReq realTimeInfo, GulfstreamPassengerDriverLocReq driverLoc) {
        if (orderId == null) {
            return;
        }
        realTimes.put(orderId, realTimeInfo);
        driverLocs.put(orderId, driverLoc);
    }

    public static synchronized void clear(String orderId) {
        realTimes.remove(orderId);
        driverLocs.remove(orderId);
    }

    /**
     * Hands the saved real-time info to the listener as a push would, marked as a replay.
     */
    public static void replayRealTime(String orderId, RealTimePushListener listener) {
        ESRealTimeInfoReq saved;
        synchronized (OrderRecorder.class) {
            saved = realTimes.get(orderId);
        }
        if (saved != null && listener != null) {
            listener.onReceive(saved, Boolean.TRUE);
        }
    }
}

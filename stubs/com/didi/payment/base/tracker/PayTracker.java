// Stand-in for com.didi.payment.base.tracker.PayTracker, outside code that the first commit's files call: the payment modules'
// analytics, an event with its parameters, written to the log when reported (no analytics service here).
package com.didi.payment.base.tracker;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class PayTracker {
    private static final PayTracker INSTANCE = new PayTracker();

    public static PayTracker getInstance() {
        return INSTANCE;
    }

    public Event event(String id) {
        return new Event(id);
    }

    public Event errorEvent(String id, String message, String code) {
        return new Event(id).param("errMsg", message).param("errCode", code);
    }

    public static class Event {
        private final String id;
        private final Map<String, Object> params = new LinkedHashMap<>();

        Event(String id) {
            this.id = id;
        }

        public Event eventName(String name) {
            return param("eventName", name);
        }

        public Event param(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public Event exception(Throwable e) {
            return param("exception", String.valueOf(e));
        }

        public void report() {
            Log.i("PayTracker", id + " " + params);
        }
    }
}

// Stand-in for the Dimina mini-program engine's bridge result helpers: errno 0 with data on success, errno -1 with a message on failure.
package com.didi.dimina.container.util;

import com.didi.dimina.container.bridge.base.b_2;

import org.json.JSONException;
import org.json.JSONObject;

public final class a_2 {

    private a_2() {
    }

    public static void a(JSONObject data, b_2 callback) {
        send(callback, 0, null, data);
    }

    public static void a(b_2 callback) {
        send(callback, 0, null, null);
    }

    public static void a(String message, b_2 callback) {
        send(callback, -1, message, null);
    }

    private static void send(b_2 callback, int errno, String message, JSONObject data) {
        if (callback == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("errno", errno);
            if (message != null) {
                result.put("errmsg", message);
            }
            if (data != null) {
                result.put("data", data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onCallBack(result);
    }
}

/*
 * The single instance's report is synchronized, so two calls for the same user cannot both pass
 * the stored check and send twice. The stored flag is keyed by the user id in a private
 * preferences file. A second user on the device is reported separately.
 */
package com.didi.es.base.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didi.es.base.event.EventReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户激活: 每个用户在这台设备上第一次进入首页时上报一次(渠道号和用户 id), 报过的用户记在本地
 */
public final class ActivationReporter {

    private static final ActivationReporter INSTANCE = new ActivationReporter();
    private static final String PREFS = "es_activation";
    static final String EVENT_ACTIVATION = "es_app_user_activation";

    private ActivationReporter() {
    }

    public static ActivationReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void report(Context context, String channel, String userId) {
        // With no context or an empty user id, nothing is sent or recorded.
        if (context == null || TextUtils.isEmpty(userId)) {
            return;
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(userId, false)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("channel", channel);
        params.put("uid", userId);
        EventReporter.report(EVENT_ACTIVATION, params);
        // apply writes to disk later but updates the in-memory preferences at once, so the next
        // call already sees the flag. The flag is set only after the event has been handed to the
        // reporter.
        prefs.edit().putBoolean(userId, true).apply();
    }
}

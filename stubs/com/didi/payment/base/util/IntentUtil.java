// Stand-in for com.didi.payment.base.util.IntentUtil, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.base.util;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands a page's result on to the payment module's routers.
 */
public class IntentUtil {

    /** The intent's extras by key; empty for no intent or no extras. */
    public static Map<String, Object> toMap(Intent intent) {
        Map<String, Object> map = new HashMap<>();
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                map.put(key, extras.get(key));
            }
        }
        return map;
    }
}

/*
 * Reports an event to RavenSdk under the page name, first setting per-page config from the page
 * name and from the uid and pid given by the setters. The event itself is sent only when its map
 * flags it for Raven.
 */
package com.garmetro.finance.ray.tracker;

import com.didi.raven.RavenSdk;
import com.garmetro.finance.ray.log.RayLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据上报的raven客户端
 */

public class RavenTracker implements Tracker {

    private String uid;
    private String pid;

    /**
     * Key that must map to Boolean true for trackEvent to send the event.
     */
    private static final String RAVEN_FLAG_KEY = "isRaven";

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    @Override
    public void trackEvent(String pageName, String eventId, Map requestEventMap) {
        RayLogger.d("FinRaySDK ", "Ray_Raven start trackEvent " + eventId, new Object[0]);
        //request公共参数
        HashMap<String, String> config = new HashMap<>();
        // The config is set on every call, even when the flag check below then skips the event; an
        // unset uid or pid goes in as null.
        config.put("aid", pageName);
        config.put("uid", uid);
        config.put("p", pid);

        RavenSdk.getInstance().setConfig(pageName, config);
        // Requires isRaven mapped to Boolean true; a missing key, or a null or non-Boolean value,
        // skips the event.
        if (requestEventMap.containsKey(RAVEN_FLAG_KEY) && Boolean.TRUE.equals(requestEventMap.get(RAVEN_FLAG_KEY))) {
            RavenSdk.getInstance().trackEvent(pageName, eventId, requestEventMap);
            RayLogger.d("FinRaySDK ", "Ray_Raven trackEvent Success", new Object[0]);
        } else {
            RayLogger.d("FinRaySDK ", "Ray_Raven fail "
                    + " containsKey: " + requestEventMap.containsKey(RAVEN_FLAG_KEY)
                    + " isRaven: " + requestEventMap.get(RAVEN_FLAG_KEY)
                    , new Object[0]);
        }
    }
}

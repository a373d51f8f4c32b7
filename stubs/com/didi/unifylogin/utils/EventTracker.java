// Stand-in for com.didi.unifylogin.utils.EventTracker, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifylogin.utils;

import android.app.Activity;

import com.didi.thirdpartylogin.base.ThirdPartLogin;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

/**
 * One event of the login pages for the event log, with the scene of the page that was created
 * last.
 */
public class EventTracker {

    private static FragmentMessenger messenger;

    private final String eventId;
    private final Map<String, Object> params = new HashMap<>();

    public EventTracker(String eventId) {
        this.eventId = eventId;
        if (messenger != null) {
            params.put("scene", messenger.getSceneNum());
        }
    }

    public EventTracker(String eventId, ThirdPartLogin login) {
        this(eventId);
        if (login != null) {
            params.put("social", login.getSocialName());
        }
    }

    public static void setMessenger(FragmentMessenger fragmentMessenger) {
        messenger = fragmentMessenger;
    }

    public EventTracker addParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public EventTracker add(String key, Object value) {
        return addParam(key, value);
    }

    public void send() {
        if (eventId != null && eventId.length() > 0) {
            Omega.trackEvent(eventId, params);
        }
    }

    public void track() {
        send();
    }

    public static void track(String eventId) {
        new EventTracker(eventId).send();
    }

    public static void trackEvent(String eventId) {
        new EventTracker(eventId).send();
    }

    /**
     * The extra parameters the host hands to a login entry, logged as they came.
     */
    public static void track(Map<String, Object> extraParams) {
        EventTracker tracker = new EventTracker("pub_login_extra_params");
        if (extraParams != null) {
            tracker.params.putAll(extraParams);
        }
        tracker.send();
    }

    public static void trackSkip(Activity activity) {
        new EventTracker("tone_p_x_skip_ck")
                .addParam("page", activity == null ? null : activity.getClass().getSimpleName())
                .send();
    }

    /**
     * The page name under which a third-party channel's events are logged.
     */
    public static String getPage(String channel) {
        return channel == null ? "login" : channel + "_login";
    }
}

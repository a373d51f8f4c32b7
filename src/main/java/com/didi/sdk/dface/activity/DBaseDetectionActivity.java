/*
 * Base for detection screens: subclasses supply startDetectActions, and sendDetectionEvent reports
 * an error number as a tracked event.
 */
package com.didi.sdk.dface.activity;

import com.didi.hotpatch.Hack;
import com.didi.sdk.dface.core.OmegaEvents;

import java.util.HashMap;
import java.util.Map;

public abstract class DBaseDetectionActivity extends DBaseFragmentActivity {

    public DBaseDetectionActivity() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    protected abstract void startDetectActions();

    /**
     * The errno is boxed into a map under the key "errno" and sent with this activity as the
     * context under a fixed event name.
     */
    protected void sendDetectionEvent(int errno) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("errno", errno);
        OmegaEvents.sendEvent(this, "tone_x_ope_server_rt", map);
    }
}

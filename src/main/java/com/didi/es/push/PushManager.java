package com.didi.es.push;

import com.didi.es.main.BaseApplication;
import com.didi.es.push.storage.PushPreferences;

/**
 * The phone's third-party push ids (Getui, Mi) as the app's servers know them. Stopping, at
 * logout, forgets which ids were uploaded, so that the next user's sign-in uploads them again
 * when the push services hand them in.
 */
public class PushManager {

    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public void stop() {
        PushPreferences.removeKey(BaseApplication.getInstance(), PushPreferences.GETUI_OLD_KEY);
        PushPreferences.removeKey(BaseApplication.getInstance(), PushPreferences.MI_OLD_KEY);
    }
}

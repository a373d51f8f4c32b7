// Stand-in for com.didi.unifylogin.listener.param.LoginRequest, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifylogin.listener.param;

import android.content.Context;

import java.util.Map;

/**
 * A request to verify a phone by a code sent to it.
 */
public class LoginRequest {

    private final Context context;
    private final String phone;
    private final Map<String, Object> extraParams;
    private final boolean enabled;

    /**
     * @param extraParams tracked with the request
     * @param enabled     whether the verify page may go on to verify
     */
    public LoginRequest(Context context, String phone, Map<String, Object> extraParams, boolean enabled) {
        this.context = context;
        this.phone = phone;
        this.extraParams = extraParams;
        this.enabled = enabled;
    }

    public Context getContext() {
        return context;
    }

    public String getPhone() {
        return phone;
    }

    public Map<String, Object> getExtraParams() {
        return extraParams;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

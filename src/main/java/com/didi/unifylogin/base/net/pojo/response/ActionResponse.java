package com.didi.unifylogin.base.net.pojo.response;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The login server's answer naming what the user still has to fill in after a login.
 */
public class ActionResponse extends BaseResponse {

    /**
     * One thing to fill in: whether the page may be skipped, and the page's settings (title,
     * lines of content, the web page to open).
     */
    public static class Action implements Serializable {
        public boolean skip;
        public transient JSONObject config;
    }
}

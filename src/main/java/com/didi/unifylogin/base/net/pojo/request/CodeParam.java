package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

/**
 * A cell and the SMS code for it: asks the login server to send a code, or signs in with one (or
 * with the session of a face check that passed).
 */
public class CodeParam extends BaseSensitiveParam {

    private String cell;
    private String code;
    private String sessionId;

    public CodeParam(Context context, int scene) {
        super(context, scene);
    }

    public CodeParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public CodeParam setCode(String code) {
        this.code = code;
        return this;
    }

    public CodeParam setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }
}

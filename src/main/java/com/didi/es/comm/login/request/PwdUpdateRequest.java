package com.didi.es.comm.login.request;

import com.didi.biz.net.model.RequestParams;

/** A change of password: the current one and the new one twice, sent to the path given. */
public class PwdUpdateRequest extends RequestParams {

    public String oldPwd;
    public String newPwd;
    public String confirmPwd;

    public PwdUpdateRequest(String path) {
        setPath(path);
    }

    /** Puts the passwords into the parameters. */
    public PwdUpdateRequest fill() {
        put("old_pwd", oldPwd);
        put("new_pwd", newPwd);
        put("confirm_pwd", confirmPwd);
        return this;
    }
}

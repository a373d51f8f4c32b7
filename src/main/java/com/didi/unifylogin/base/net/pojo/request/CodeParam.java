package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

/**
 * A cell and the SMS code for it: asks the login server to send a code, or signs in with one.
 */
public class CodeParam extends BaseSensitiveParam {

    private String cell;
    private String code;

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
}

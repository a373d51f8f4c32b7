package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

/**
 * The base of the login requests that carry personal data (a cell, an identity number).
 */
public class BaseSensitiveParam extends BaseParam {

    public BaseSensitiveParam(Context context, int scene) {
        super(context, scene);
    }
}

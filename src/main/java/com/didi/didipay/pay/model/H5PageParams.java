package com.didi.didipay.pay.model;

import android.app.Activity;

/**
 * What a host's page launcher needs to open a third party's web page for the payment page and
 * hand its result back: the address, the request and success codes and the result's keys.
 */
public class H5PageParams {

    private String url;
    private int requestCode;
    private int successCode;
    private String resultDataKey;
    private String closePageCodeKey;
    private Activity activity;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setSuccessCode(int successCode) {
        this.successCode = successCode;
    }

    public void setResultDataKey(String resultDataKey) {
        this.resultDataKey = resultDataKey;
    }

    public void setClosePageCodeKey(String closePageCodeKey) {
        this.closePageCodeKey = closePageCodeKey;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}

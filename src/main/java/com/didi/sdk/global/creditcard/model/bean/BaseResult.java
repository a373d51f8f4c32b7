/*
 * Common response fields, an error number and message, that Gson fills from the JSON keys errno
 * and errmsg; other beans extend it.
 */
package com.didi.sdk.global.creditcard.model.bean;

import com.didi.hotpatch.Hack;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseResult implements Serializable{

    @SerializedName("errno")
    public int errNo;
    @SerializedName("errmsg")
    public String errMsg;

    public BaseResult() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }
}

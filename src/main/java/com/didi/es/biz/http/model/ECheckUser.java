/*
 * Adds a trace id to the base result, which Gson fills from the JSON key named in the
 * SerializedName annotation.
 */
package com.didi.es.biz.http.model;

import com.didi.hotpatch.Hack;
import com.google.gson.annotations.SerializedName;

public class ECheckUser extends BaseResult {

    @SerializedName("apollo_trace")
    public String apolloTraceId;

    public ECheckUser() {
        // 恒不执行，仅引用 hotpatch 的 Hack 类
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }
}

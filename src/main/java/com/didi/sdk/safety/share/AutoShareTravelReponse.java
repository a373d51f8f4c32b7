/*
 * Gson maps the JSON keys errno, errmsg, err_phone and result onto these fields. toString leaves
 * out errmsg and prints result in its own JSON form.
 */
package com.didi.sdk.safety.share;

import com.google.gson.annotations.SerializedName;

/**
 * 自动分享设置的读取和同步的回复：errno 为 0 是成功；errPhone 为 1 表示有联系人号码不合法。
 */
public class AutoShareTravelReponse {

    @SerializedName("errno")
    public int errno;

    @SerializedName("errmsg")
    public String errmsg;

    @SerializedName("err_phone")
    public int errPhone;

    @SerializedName("result")
    public AutoShareTravelState result;

    @Override
    public String toString() {
        return "AutoShareTravelReponse{errno=" + errno + ", errPhone=" + errPhone + ", result=" + result + "}";
    }
}

/*
 * Carries a business id and a ticket on top of the scene and app version that BaseParam sets, and
 * callers chain the setters after the constructor.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/**
 * Asks the login server to open a business for the logged-in account.
 */
public class ActiveBizAccountParam extends BaseParam {

    /**
     * Gson writes this under the key biz_id. It stays 0 until setBizId is called.
     */
    @SerializedName("biz_id")
    private int bizId;

    private String ticket;

    public ActiveBizAccountParam(Context context, int scene) {
        super(context, scene);
    }

    public ActiveBizAccountParam setBizId(int bizId) {
        this.bizId = bizId;
        return this;
    }

    public ActiveBizAccountParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }
}

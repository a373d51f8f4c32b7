/*
 * Confirms a QR-code login for another device: the constructor fills the scene and app version,
 * and chained setters add the code's sign and the ticket.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/**
 * Confirms the login of another device that showed a QR code.
 */
public class ConfirmQRParam extends BaseParam {

    /**
     * Gson writes this under the key code_sign. It stays null until set.
     */
    @SerializedName("code_sign")
    private String codeSign;

    private String ticket;

    public ConfirmQRParam(Context context, int scene) {
        super(context, scene);
    }

    public ConfirmQRParam setCodeSign(String codeSign) {
        this.codeSign = codeSign;
        return this;
    }

    public ConfirmQRParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }
}

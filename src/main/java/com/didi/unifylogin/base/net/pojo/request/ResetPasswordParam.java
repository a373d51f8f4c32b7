/*
 * Builds a password change from the ticket, the cell plain or encrypted, the old and the new
 * password, and the flag for how they are encoded. The constructor sets scene and app version
 * through BaseParam, and chained setters add the rest. Fields that are never set keep null or 0.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

/**
 * Changes the password of the signed-in account: its ticket, its cell, the old password and the
 * new one (encoded when passwordEncrypt is 1).
 */
public class ResetPasswordParam extends BaseSensitiveParam {

    private String ticket;
    private String cell;
    private String cellEncrypted;
    private String password;
    private String newPassword;
    /**
     * Holds whatever int the caller passes and is 0 with no call.
     */
    private int passwordEncrypt;

    public ResetPasswordParam(Context context, int scene) {
        super(context, scene);
    }

    public ResetPasswordParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public ResetPasswordParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public ResetPasswordParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }

    public ResetPasswordParam setPassword(String password) {
        this.password = password;
        return this;
    }

    public ResetPasswordParam setNewPassword(String newPassword) {
        this.newPassword = newPassword;
        return this;
    }

    public ResetPasswordParam setPasswordEncrypt(int passwordEncrypt) {
        this.passwordEncrypt = passwordEncrypt;
        return this;
    }
}

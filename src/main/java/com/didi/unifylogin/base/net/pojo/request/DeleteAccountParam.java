/*
 * Adds the account's ticket and its cell to BaseParam's scene and app version, with the cell given
 * plain or encrypted. Each setter returns the same object so the calls chain.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

/**
 * Asks to delete the signed-in account (by ticket), with its cell plain or encrypted.
 */
public class DeleteAccountParam extends BaseSensitiveParam {

    private String ticket;
    private String cell;
    /**
     * Stays null unless setCellEncrypted is called.
     */
    private String cellEncrypted;

    public DeleteAccountParam(Context context, int scene) {
        super(context, scene);
    }

    public DeleteAccountParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public DeleteAccountParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public DeleteAccountParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }
}

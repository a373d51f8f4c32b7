/*
 * Sets a new email on the signed-in account. One class serves both steps, the first carrying the
 * ticket, the cell plain or encrypted and the new email, and the second the code sent to the cell
 * with its type. Setters return this so the fields can be filled in one chain.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

/**
 * Sets the signed-in account's email: the new email, and then the code sent to the cell.
 */
public class ResetEmailParam extends BaseSensitiveParam {

    private String ticket;
    private String cell;
    private String cellEncrypted;
    private String newEmail;
    private String code;
    /**
     * Stays 0 unless setCodeType is called, just as code stays null unless setCode is.
     */
    private int codeType;

    public ResetEmailParam(Context context, int scene) {
        super(context, scene);
    }

    public ResetEmailParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public ResetEmailParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public ResetEmailParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }

    public ResetEmailParam setNewEmail(String newEmail) {
        this.newEmail = newEmail;
        return this;
    }

    public ResetEmailParam setCode(String code) {
        this.code = code;
        return this;
    }

    public ResetEmailParam setCodeType(int codeType) {
        this.codeType = codeType;
        return this;
    }
}

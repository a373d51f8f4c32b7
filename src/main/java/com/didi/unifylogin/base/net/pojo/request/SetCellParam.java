/*
 * Holds a cell change for the signed-in account: the ticket, the old cell in one of three forms,
 * the new cell plain or encrypted with its code and code type, a session id, and two flags for the
 * server's checks. Every setter returns this, so one chain builds the request after the
 * constructor sets scene and app version.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

/**
 * Changes the signed-in account's cell: the old cell (plain, encrypted or as the server's
 * encrypted id), the new cell and the code sent to it, and what the server is to check.
 */
public class SetCellParam extends BaseSensitiveParam {

    /**
     * Both check flags are false unless their setters are called.
     */
    private boolean checkChangeable;
    private boolean checkSnatchable;
    private String newCode;
    /**
     * Stays 0 when setNewCodeType is not called.
     */
    private int newCodeType;
    /**
     * SetCellResponse with errno 41030 returns a sessionId, which a caller can pass back here
     * through setSessionId.
     */
    private String sessionId;
    private String ticket;
    private String encryptedCell;
    private String cell;
    private String cellEncrypted;
    private String newCell;
    private String newCellEncrypted;

    public SetCellParam(Context context, int scene) {
        super(context, scene);
    }

    public SetCellParam setCheckChangeable(boolean checkChangeable) {
        this.checkChangeable = checkChangeable;
        return this;
    }

    public SetCellParam setCheckSnatchable(boolean checkSnatchable) {
        this.checkSnatchable = checkSnatchable;
        return this;
    }

    public SetCellParam setNewCode(String newCode) {
        this.newCode = newCode;
        return this;
    }

    public SetCellParam setNewCodeType(int newCodeType) {
        this.newCodeType = newCodeType;
        return this;
    }

    public SetCellParam setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public SetCellParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public SetCellParam setEncryptedCell(String encryptedCell) {
        this.encryptedCell = encryptedCell;
        return this;
    }

    public SetCellParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public SetCellParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }

    public SetCellParam setNewCell(String newCell) {
        this.newCell = newCell;
        return this;
    }

    public SetCellParam setNewCellEncrypted(String newCellEncrypted) {
        this.newCellEncrypted = newCellEncrypted;
        return this;
    }
}

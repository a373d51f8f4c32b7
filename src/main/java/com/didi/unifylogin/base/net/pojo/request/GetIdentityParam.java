package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

/**
 * Asks whether a cell is the account's: the cell (plain or encrypted) and, where the account was
 * handed in, its encrypted id.
 */
public class GetIdentityParam extends BaseSensitiveParam {
    private String cell;
    private String cellEncrypted;
    private String encryptedCell;

    public GetIdentityParam(Context context, int scene) {
        super(context, scene);
    }

    public GetIdentityParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public GetIdentityParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }

    public GetIdentityParam setEncryptedCell(String encryptedCell) {
        this.encryptedCell = encryptedCell;
        return this;
    }
}

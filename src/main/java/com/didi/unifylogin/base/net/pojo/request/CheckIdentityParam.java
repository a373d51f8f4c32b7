package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

/**
 * Asks whether a cell may sign in with a certification: the cell, plain or encrypted.
 */
public class CheckIdentityParam extends BaseSensitiveParam {
    private String cell;
    private String cellEncrypted;

    public CheckIdentityParam(Context context, int scene) {
        super(context, scene);
    }

    public CheckIdentityParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public CheckIdentityParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }
}

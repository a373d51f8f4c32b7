package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

/**
 * Asks whether a cell may sign in with a certification: the cell, plain or encrypted, and the
 * name and ID number (or its end) the user gave, the number plain or encrypted.
 */
public class CheckIdentityParam extends BaseSensitiveParam {
    private String cell;
    private String cellEncrypted;
    private String name;
    private String idNo;
    private String idNoEncrypted;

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

    public CheckIdentityParam setName(String name) {
        this.name = name;
        return this;
    }

    public CheckIdentityParam setIdNo(String idNo) {
        this.idNo = idNo;
        return this;
    }

    public CheckIdentityParam setIdNoEncrypted(String idNoEncrypted) {
        this.idNoEncrypted = idNoEncrypted;
        return this;
    }
}

package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

/**
 * Asks the login server what a cell may log in as.
 */
public class GateKeeperParam extends BaseParam {

    private String cell;

    public GateKeeperParam(Context context, int scene) {
        super(context, scene);
    }

    public GateKeeperParam setCell(String cell) {
        this.cell = cell;
        return this;
    }
}

package com.didi.payment.wallet.china.signlist.server;

import android.content.Context;

/** The wallet's sign list server for one screen. */
public class SignInfoApi implements FamilySignApi {

    private final Context context;

    public SignInfoApi(Context context) {
        this.context = context;
    }
}

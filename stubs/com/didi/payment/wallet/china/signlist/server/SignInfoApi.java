// Stand-in for com.didi.payment.wallet.china.signlist.server.SignInfoApi, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.wallet.china.signlist.server;

import android.content.Context;

/** The wallet's sign list server for one screen. */
public class SignInfoApi implements FamilySignApi {

    private final Context context;

    public SignInfoApi(Context context) {
        this.context = context;
    }
}

package com.didi.biz.contact.manager;

import android.content.Context;

import com.didi.biz.contact.dialog.LoadingDialog;

/** Shows the passenger page's waiting dialog while a passenger is added or changed. */
public class PassengerRequestManager {

    private final Context context;

    private PassengerRequestManager(Context context) {
        this.context = context;
    }

    public static PassengerRequestManager getInstance(Context context) {
        return new PassengerRequestManager(context);
    }

    public void showLoading(String message) {
        LoadingDialog.getInstance(context).show(message);
    }

    public void hideLoading() {
        LoadingDialog.getInstance(context).dismiss();
    }
}

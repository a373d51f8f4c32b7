package com.didi.biz.contact.dialog;

import android.content.Context;

import com.didi.es.comm.dialog.DialogHelper;

/**
 * The contact pages' waiting dialog while a request runs, over the app's loading dialog (one at
 * a time, on the page in front).
 */
public class LoadingDialog {

    private static final LoadingDialog instance = new LoadingDialog();

    public static LoadingDialog getInstance(Context context) {
        return instance;
    }

    public void show(String message) {
        DialogHelper.show(message, false);
    }

    public void dismiss() {
        DialogHelper.dismissLoading();
    }
}

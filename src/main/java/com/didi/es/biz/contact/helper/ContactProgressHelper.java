package com.didi.es.biz.contact.helper;

import android.app.Activity;

import com.didi.es.fw.ui.dialog.DialogHelper;

/**
 * The contact pages' waiting mask while a passenger is loaded, added, changed or deleted.
 */
public class ContactProgressHelper {

    private final Activity activity;

    public ContactProgressHelper(Activity activity) {
        this.activity = activity;
    }

    public void show(String message) {
        DialogHelper.showLoading(activity, message, false);
    }

    public void dismiss() {
        DialogHelper.dismissLoading();
    }
}

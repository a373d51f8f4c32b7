/*
 * Shows a non-cancelable ProgressDialog with the loading text over an Activity that is not
 * finishing, and dismisses it. One instance holds at most one dialog.
 */
package com.didi.onekeyshare.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.didi.es.psngr.R;

/**
 * The spinner a share channel shows while it prepares a share.
 */
public class LoadingView2 {

    private ProgressDialog dialog;

    public void show(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        // Closing any earlier dialog first makes a second show replace the spinner rather than
        // stack a new one.
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.loading_txt));
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}

package com.didi.es.comm.appupdate.task;

import android.app.Dialog;

/**
 * One update check: its answer may still be on the way; once it came, the dialog it shows.
 * dismiss drops both, so that a page that leaves shows no late dialog.
 */
public class UpdateTask {
    private Dialog dialog;
    private boolean dismissed;

    public synchronized void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public synchronized boolean isDismissed() {
        return dismissed;
    }

    public synchronized void dismiss() {
        dismissed = true;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}

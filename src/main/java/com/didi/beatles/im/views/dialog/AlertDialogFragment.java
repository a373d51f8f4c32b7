/*
 * Builds the support-library question dialog from a message and a BtsDialog.Callback, both read
 * when onCreateDialog runs, so the setters belong before the dialog is shown. The two fields are
 * plain instance state and are not saved in the bundle, so a fragment the system recreates shows
 * no message and its buttons only close the dialog.
 */
package com.didi.beatles.im.views.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.didi.beatles.im.R;

/**
 * The question dialog that {@link BtsDialog} shows on support-library pages: a message, "确定"
 * answering {@link BtsDialog.Callback#onSubmit()} and "取消" answering {@link BtsDialog.Callback#onCancel()}.
 */
public class AlertDialogFragment extends DialogFragment {

    private CharSequence message;
    private BtsDialog.Callback callback;

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setCallback(BtsDialog.Callback callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null callback makes either button only close the dialog.
                        if (callback != null) {
                            callback.onSubmit();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                })
                .create();
    }
}

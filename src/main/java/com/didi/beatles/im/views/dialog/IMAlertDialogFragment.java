/*
 * Builds the IM pages' question dialog on IMBaseDialogFragment from a message and an
 * IMDialog.Callback, both read when onCreateDialog runs, so both setters belong before the dialog
 * is shown. Neither field is saved in the instance state, so a fragment the system recreates shows
 * no message and its buttons only close it.
 */
package com.didi.beatles.im.views.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.didi.beatles.im.R;

/**
 * The IM pages' question dialog: a message, "确定" answering {@link IMDialog.Callback#onSubmit()}
 * and "取消" answering {@link IMDialog.Callback#onCancel()}.
 */
public class IMAlertDialogFragment extends IMBaseDialogFragment {

    private CharSequence message;
    private IMDialog.Callback callback;

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setCallback(IMDialog.Callback callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireContext throws when the fragment is not attached instead of passing null to the
        // builder.
        return new AlertDialog.Builder(requireContext())
                .setMessage(message)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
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

/*
 * Builds the IM pages' waiting dialog as an indeterminate ProgressDialog, with no progress value,
 * whose text is the loading string resource read when the dialog is created.
 */
package com.didi.beatles.im.views.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.didi.beatles.im.R;

/**
 * The IM pages' waiting dialog: a spinner and "加载中".
 */
public class IMProgressDialogFragment extends IMBaseDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(requireContext());
        dialog.setIndeterminate(true);
        dialog.setMessage(getString(R.string.loading));
        return dialog;
    }
}

// Stand-in for the payment SDK's dialog helper (billing service, not rebuilt): a plain alert with one
// button that runs the listener.
package com.didi.payment.base.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class PayDialogHelper {

    public interface OnConfirmListener {
        void onConfirm();
    }

    public static void showAlert(Activity activity, String message, final OnConfirmListener listener) {
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                }).show();
    }
}

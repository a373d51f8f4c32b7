// Stand-in for com.didi.payment.wallet.china.signlist.util.SignDialogUtil, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.wallet.china.signlist.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.didi.payment.base.view.DialogUtil;

/** The sign list's dialogs: confirming a cancel, and the guide that asks to keep the sign. */
public class SignDialogUtil {

    public static void showConfirmDialog(Context context, String title, String message, final DialogUtil.ConfirmListener listener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                }).show();
    }

    public static void showCancelGuideDialog(Context context, final DialogUtil.GuideListener listener) {
        new AlertDialog.Builder(context).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPositiveClick();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNegativeClick();
                    }
                }).show();
    }
}

// Stand-in for the payment SDK's dialogs and their listeners (billing service, not rebuilt): plain alert dialogs.
package com.didi.payment.base.view;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

public class DialogUtil {

    public interface ConfirmListener {
        void onConfirm();
    }

    public interface ConfirmCallback {
        void onConfirm();
    }

    public interface GuideListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    /** A message with one button that runs the callback. */
    public static void showDialog(FragmentActivity activity, String message, final ConfirmCallback callback) {
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirm();
                    }
                }).show();
    }

    /** A message with one button that closes it (showMessage's other name). */
    public static void showDialog(FragmentActivity activity, String message) {
        showMessage(activity, message);
    }

    /** A message with one button that closes it. */
    public static void showMessage(FragmentActivity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /** A message with a retry button that runs the callback, and a cancel button. */
    public static void showRetryDialog(FragmentActivity activity, String message, final ConfirmCallback callback) {
        new AlertDialog.Builder(activity).setMessage(message).setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirm();
                    }
                }).show();
    }
}
